#!/bin/sh
# Build step run by pom.xml (generate-sources), from the build folder: jetifies the support-library AARs,
# unpacks every AAR's classes onto the class path (test AARs onto the test class path), and runs
# Debian's aapt on the app's resources and the AARs' into vremote.apk (the resources Robolectric
# loads) and the library packages' R classes. The app's own R is the first commit's R.java.
# Arguments: the Jetifier class path, framework-res.apk, the project's folder.
set -e
rm -rf aar-x
mkdir -p aar aar-x classes test-classes generated-sources/r
java -cp "$1" "$3/src/build/Jetify.java" aar-support aar
res=""
packages=""
for f in aar/*.aar aar-test/*.aar; do
    d=aar-x/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    case $f in aar-test/*) out=test-classes ;; *) out=classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
    if [ "$out" = classes ] && [ -d "$d/res" ]; then
        # aapt 1 reads neither <id name="x"/> nor a format on an android: attribute, and its API 29
        # framework lacks android:lStar (core's colour lists): an own attribute keeps R's field name.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
            -e 's|<attr format="[a-z|]*" name="android:|<attr name="android:|g' \
            -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' {} +
        res="$res -S $d/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
rm -rf classes/module-info.class classes/META-INF/versions
[ -d "$3/src/main/res" ] && res="-S $3/src/main/res $res"
aapt package -f -m --auto-add-overlay -M "$3/src/main/AndroidManifest.xml" -I "$2" $res \
    --extra-packages "${packages#:}" -J generated-sources/r -F vremote.apk
rm -f generated-sources/r/pl/calrolor/vremote/R.java
