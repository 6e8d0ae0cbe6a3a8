#!/bin/sh
# Unpacks each AAR dependency into target/classes, then makes R and target/design.apk with aapt.
set -e
out=target/aar; gen=target/gen; res="-S src/main/res"; pkgs=
rm -rf target/maven-status $gen; mkdir -p $out $gen target/classes
for aar in $1; do
    d=$out/$(basename $aar .aar)
    rm -rf $d; unzip -qo $aar -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -x 'META-INF/*' -d target/classes
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)
    # androidx.core repeats support-compat's resources, which aapt refuses; its R still comes.
    case $aar in */androidx/core/*) ;; *) [ -d $d/res ] && res="$res -S $d/res" ;; esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} -J $gen -F target/design.apk
javac -nowarn -d target/classes $(find $gen -name R.java)
