#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into something javac and Robolectric can use:
#   - classes.jar (+ libs/*.jar) of runtime AARs  -> target/classes
#   - classes.jar of test-only AARs (androidx.test:monitor, ...) -> target/test-classes
#   - res/ of runtime AARs + src/main/res  -> aapt (v1) -> target/app.ap_ and R.java for the app
#     and for every library package that has an R class (same ids as the APK)
# Safe to run repeatedly: it rebuilds its outputs from scratch each time.
# Usage: build-res.sh [basedir] [builddir]
set -euo pipefail

BASE=$(cd "${1:-$(dirname "$0")}" && pwd)
OUT=${2:-$BASE/target}
APP_PKG=com.miretia.app.pdfconvert
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "build-res.sh: needs Debian's aapt and framework-res.apk: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

UNPACK=$OUT/aar-unpacked
GEN=$OUT/generated-sources/r
rm -rf "$UNPACK" "$GEN"
mkdir -p "$UNPACK" "$GEN" "$OUT/classes" "$OUT/test-classes"

extract_classes() { # <unpacked aar dir> <dest dir>
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  return 0
}

res_args=()
pkgs=()
shopt -s nullglob
for aar in "$OUT"/aars/main/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$UNPACK/$name
  unzip -q -o "$aar" -d "$dir"
  extract_classes "$dir" "$OUT/classes"
  if [ -d "$dir/res" ]; then
    # aapt v1 does not understand aapt2's <id name="x"/> shorthand (lifecycle 2.3+, savedstate 1.1+)
    find "$dir/res" -path '*/values*/*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  # a library has an R class iff its R.txt is non-empty; generate that package's R too
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
  fi
done

# AARs only on the test class path (androidx.test:monitor, espresso-idling-resource, ...)
for aar in "$OUT"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$OUT/aars/main/$name.aar" ] && continue
  dir=$UNPACK/test-$name
  unzip -q -o "$aar" -d "$dir"
  extract_classes "$dir" "$OUT/test-classes"
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  ${extra:+--extra-packages "$extra"} \
  -F "$OUT/app.ap_"

echo "build-res.sh: $OUT/app.ap_ built; R for $APP_PKG${extra:+:$extra}"
