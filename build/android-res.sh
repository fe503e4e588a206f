#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin:copy-dependencies has copied the AARs
# to target/aar/main/*.aar:
# 1. unzips each AAR into target/aar-unpacked/<name>/ and its classes.jar (and libs/*.jar) into
#    target/classes (test-only AARs from target/aar/test into target/test-classes), because Maven
#    puts no AAR on a class path
# 2. patches the AARs' res/ for Debian's aapt 1 (it rejects a few aapt2-only forms)
# 3. runs aapt: R.java for the app (package com.calsalix.power) and every AAR package, with the same
#    ids, and the resource APK (.ap_) that Robolectric loads
# usage: android-res.sh <manifest> <res dir> <assets dir> <R.java out dir> <.ap_ out file>
set -euo pipefail
MANIFEST=$1 RES=$2 ASSETS=$3 GEN=$4 APK=$5
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

RES_ARGS=() PKGS=()
rm -rf "$T/aar-unpacked"
mkdir -p "$T/classes" "$T/test-classes"
for aar in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aar-unpacked/$(basename "$aar" .aar)
  out=$T/classes
  case $aar in */aar/test/*) out=$T/test-classes;; esac
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -e "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  rm -rf "$out/module-info.class" "$out/META-INF/versions"
  [ "$out" = "$T/classes" ] || continue
  if [ -d "$d/res" ]; then
    # aapt 1 wants <item type="id">, not <id>; rejects format= on android: attrs in a styleable;
    # and needs @+id for an id first used before its declaration in a layout
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#="@id/#="@+id/#g' {} +
    if [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  fi
  # an AAR's code uses <its package>.R (stripped from classes.jar): generate it if R.txt lists anything
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

rm -rf "$GEN"; mkdir -p "$GEN" "$(dirname "$APK")"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
CMD=(aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$RES" "${RES_ARGS[@]}" -A "$ASSETS" \
  -I "$FRAMEWORK" --custom-package com.calsalix.power \
  --extra-packages "$EXTRA" \
  -J "$GEN" -F "$APK")
printf '%q ' "${CMD[@]}" > "$T/aapt-command.txt"
"${CMD[@]}"
