#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin:copy-dependencies copied every AAR to
# target/aars/{main,test}/*.aar (plexus has no 'aar' unarchiver, so unpack-dependencies fails).
#  0. unzips each AAR into target/aars/{main,test}/<name>/ (classes.jar, res/, AndroidManifest.xml,
#     R.txt, libs/);
#  1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes (main scope)
#     or target/test-classes (test-only AARs), so kotlinc, javac and surefire see them;
#  2. runs aapt once over src/main/res + every AAR res/ to write R.java for the app package,
#     for the extra project packages and for every AAR package that has resources, and the
#     binary resource table target/resources.ap_ that Robolectric loads.
# usage: android-res.sh <basedir> <build dir> <app package> <extra project packages, colon separated>
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3; EXTRA=$4
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
AARS=$OUT/aars

unpack_classes() { # <aar dir> <dest>
  local d=$1 dest=$2 j
  mkdir -p "$dest"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$dest"
  done
}

for a in "$AARS"/main/*.aar "$AARS"/test/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    # aapt (v1) does not know aapt2's <id name="x"/> shorthand: rewrite it to <item type="id">.
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' {} +
    fi
  fi
done

res_args=(-S "$BASE/src/main/res")
pkgs=()
[ -n "$EXTRA" ] && IFS=: read -r -a pkgs <<< "$EXTRA"
for d in "$AARS"/main/*/; do
  d=${d%/}
  unpack_classes "$d" "$OUT/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  # An AAR's classes.jar has no R class: generate one for every AAR whose R.txt lists symbols.
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
if [ -d "$AARS/test" ]; then
  for d in "$AARS"/test/*/; do unpack_classes "${d%/}" "$OUT/test-classes"; done
fi

extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")

mkdir -p "$OUT/generated-sources/r"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" \
  --output-text-symbols "$OUT" \
  -I "$FRAMEWORK" \
  -J "$OUT/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
