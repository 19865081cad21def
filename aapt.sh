#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs that Maven copied to target/aar,
# puts their classes on the class paths and makes R and target/hotel.ap_ with aapt.
set -e
cd target
rm -rf aars generated-sources/r && mkdir -p aars classes test-classes generated-sources/r
res=()
for a in aar/test/*.aar; do
  n=$(basename "$a" .aar); d=aars/$n; out=test-classes
  [ -f "aar/main/$n.aar" ] && out=classes
  mkdir -p "$d" && (cd "$d" && jar xf "../../$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd $out && jar xf "../$j"); done
  [ $out = classes ] && [ -d "$d/res" ] && res+=(-S "$d/res")
done
# Debian's aapt rejects <id name=> in values, format= on re-declared android: attrs and forward @id/ in layouts.
find aars -path '*/res/values*/*.xml' -exec sed -i -E 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
find aars/constraintlayout-* -path '*/res/values/*.xml' -exec sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
find aars/material-* -path '*/res/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F hotel.ap_
# Library classes read their own R: each library package gets one whose classes extend the app's.
r=generated-sources/r/com/jalvotra/hotel/R.java
sed -i 's/public static final class/public static class/' $r
for m in aars/*/AndroidManifest.xml; do
  p=$(grep -o 'package="[^"]*"' "$m" | cut -d'"' -f2); [ -d "${m%/*}/res" ] || continue
  mkdir -p generated-sources/r/${p//.//}
  { echo "package $p; public final class R {"
    grep -o 'public static class [a-z_]*' $r | awk '{print $0 " extends com.jalvotra.hotel.R." $4 " {}"}'
    echo "}"; } > generated-sources/r/${p//.//}/R.java
done
