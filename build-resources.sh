#!/usr/bin/env bash
# Puts the AAR and apklib contents on the class path and makes R and the resource APK with Debian's aapt.
set -euo pipefail
T=target
mkdir -p $T/classes $T/libres $T/generated-sources/r $T/generated-sources/lib
RES_ARGS=()
PKGS=()
for f in $T/aar/*; do
  name=$(basename "$f"); name=${name%.*}
  d=$T/libres/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d $T/classes; fi
    if [ -d "$d/src" ]; then cp -r "$d/src/." $T/generated-sources/lib/; fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    PKGS+=("$pkg")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/resources.ap_
