# Stand-in for the app's backend server, which isn't here: answers GET /services/home from home.json.
# Start: python3 stubs/backend.py [port]   (default 8080, on localhost)
import json, os, random, sys
from http.server import BaseHTTPRequestHandler, HTTPServer

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "home.json")
CAP = 5


def home():
    with open(DATA) as f:
        data = json.load(f)
    walls = data["wallpapers"]
    top = lambda key: sorted(walls, key=lambda w: w[key], reverse=True)[:CAP]
    return {"status": "success", "featured": [w for w in walls if w["featured"]][:CAP],
            "category": data["categories"][:CAP], "popular": top("views"), "rated": top("rating"),
            "recent": top("date"), "shuffle": random.sample(walls, min(CAP, len(walls))), "tag": data["tags"]}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path.split("?")[0] != "/services/home":
            return self.send_error(404)
        body = json.dumps(home()).encode()
        self.send_response(200)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    HTTPServer(("localhost", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
