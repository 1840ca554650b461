#!/bin/bash
# Compiles the app's resources together with every library's (Debian's aapt v1): an R class
# for the app and for each library package, target/resources.ap_ for Robolectric, and the
# libraries' classes unpacked into target/classes (test-only ones into target/test-classes). Usage: tools/res.sh BUILD_DIR
set -e
T=$1
cd "$(dirname "$0")/.."
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes"
for f in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
done
# lifecycle/savedstate 2.3+ write ids in a form aapt v1 does not read
for v in "$T"/aar/*/res/values/values.xml; do
  sed -i -E 's#<id name=("[^"]+")[ ]*/>#<item type="id" name=\1/>#g' "$v"
done
pkgs=$(for m in "$T"/aar/*/AndroidManifest.xml; do grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2; done | sort -u | paste -sd:)
res=(); for r in "$T"/aar/*/res; do [ -n "$(ls -A "$r")" ] && res+=(-S "$r"); done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$pkgs"
for d in "$T"/aar/*; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  # Kotlin finds a library's top-level functions (lifecycleScope, bundleOf, ...) through its
  # META-INF/*.kotlin_module, so those are kept
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true; }
done
# test-only libraries (androidx.test) go to the test classes
mkdir -p "$T/test-classes"
for f in "$T"/test-aars/*.aar; do
  [ -f "$f" ] || continue
  unzip -p "$f" classes.jar > "$T/test-lib.jar" && unzip -qo "$T/test-lib.jar" -d "$T/test-classes" -x 'META-INF/*'
done
rm -f "$T/test-lib.jar"
exit 0
