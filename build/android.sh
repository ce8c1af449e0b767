#!/usr/bin/env bash
# Android part of the build, run by Maven in generate-sources:
#  1. puts the classes of every AAR dependency on the class path (main ones in target/classes,
#     test-only ones in target/test-classes);
#  2. links the other bundles' resources under src/main/bundles into their own resource APKs
#     (target/bundles/*.apk, merged into the app's resources at start by Small);
#  3. links the AARs' and the app's resources with aapt2 into target/app.apk, with the ids that
#     the hand-kept R (src/main/ids/R.java) names, and writes the R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=cn.sylarel.xinangou.app.store
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$T/compiled" "$T/bundles" "$T/generated-sources/r" "$T/tmp"

# 1. AAR classes and resources
extra_packages="cn.sylarel.xinangou.lib.base:cn.sylarel.xinangou.lib.share"
overlays=()
for scope in main test; do
  for aar in "$T"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]; }
      done
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$T/compiled/$name.zip"
      fi
      touch "$dir/.done"
    fi
    if [ "$scope" = main ] && [ -f "$T/compiled/$name.zip" ]; then
      overlays+=(-R "$T/compiled/$name.zip")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && extra_packages="$extra_packages:$pkg"
    fi
  done
done

manifest_for() { # package -> minimal manifest file
  local m="$T/tmp/$1.xml"
  printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s"/>\n' "$1" > "$m"
  echo "$m"
}

# 2. Other bundles' resources: src/main/bundles/<package>/{res,ids.txt}; ids.txt pins every id.
includes=()
for b in src/main/bundles/*/; do
  [ -d "$b" ] || continue
  pkg=$(basename "$b")
  first=$(sed -n 's/.*= 0x\(..\).*/\1/p' "$b/ids.txt" | head -1)
  aapt2 compile --dir "$b/res" -o "$T/compiled/bundle-$pkg.zip"
  idflags=(--stable-ids "$b/ids.txt")
  [ "$first" != 7f ] && idflags+=(--package-id "0x$first" --allow-reserved-package-id)
  aapt2 link -o "$T/bundles/$pkg.apk" -I "$FRAMEWORK" --manifest "$(manifest_for "$pkg")" \
    "${idflags[@]}" "$T/compiled/bundle-$pkg.zip"
  includes+=(-I "$T/bundles/$pkg.apk")
done

# 3. Stable ids from the hand-kept R: "package:type/name = 0xID". R writes A_B for the style A.B,
# so style names are taken as the res files spell them.
styles=$(grep -rhoE '<style name="[^"]+"' src/main/res 2>/dev/null | sed 's/<style name="//;s/"$//' || true)
STYLES="$styles" awk -v pkg="$APP_PACKAGE" '
  BEGIN { n = split(ENVIRON["STYLES"], s, "\n"); for (i = 1; i <= n; i++) { k = s[i]; gsub(/\./, "_", k); name[k] = s[i] } }
  /public static final class/ { type = $5 }
  type != "styleable" && /static final int [A-Za-z_0-9]+ = [0-9]+;/ {
    r = $5; v = $7; sub(/;/, "", v)
    if (type == "style") { if (!(r in name)) next; r = name[r] }
    printf "%s:%s/%s = 0x%08x\n", pkg, type, r, v
  }' src/main/ids/R.java > "$T/stable-ids.txt"

aapt2 compile --dir src/main/res -o "$T/compiled/app.zip"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt2 link -o "$T/app.apk" -I "$FRAMEWORK" "${includes[@]}" --manifest src/main/AndroidManifest.xml \
  --package-id 0x48 --allow-reserved-package-id --stable-ids "$T/stable-ids.txt" \
  --auto-add-overlay "${overlays[@]}" -R "$T/compiled/app.zip" "${assets[@]}" \
  --java "$T/generated-sources/r" --extra-packages "$extra_packages"
