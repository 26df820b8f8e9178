#!/usr/bin/env bash
# Builds R and the resources .ap_ with Debian's aapt (v1) over the app's and every AAR's res,
# unzips the AARs' classes into target/classes, and writes Robolectric's test_config.properties.
# Args: basedir, target dir, app package, framework-res.apk
set -euo pipefail
BASEDIR=$1; TARGET=$2; APP_PKG=$3; FW=$4
AARS=$TARGET/aars; GEN=$TARGET/generated-sources/r
RCONF=$TARGET/generated-test-resources/robolectric/com/android/tools
rm -rf "$GEN" "$AARS"; mkdir -p "$GEN" "$AARS" "$TARGET/classes" "$RCONF"
for f in "$TARGET"/aar-files/*.aar; do
  n=$(basename "$f" .aar); mkdir -p "$AARS/$n"; unzip -qo "$f" -d "$AARS/$n"
done
# aapt v1 reads library resources written for aapt2 only after three textual fixes:
# a framework attr's format inside <declare-styleable>, <id name=".."/>, and @id/x before @+id/x.
find "$AARS" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's/<attr format="[^"]*" name="(android:[A-Za-z_]+)"/<attr name="\1"/g' \
  -e 's/<attr name="(android:[A-Za-z_]+)" format="[^"]*"/<attr name="\1"/g' \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
find "$AARS" -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'

res_args=(-S "$BASEDIR/src/main/res"); pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$TARGET/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
done
# R only for the library packages some library class reads
extra=$(for j in "$AARS"/*/classes.jar "$AARS"/*/libs/*.jar; do [ -f "$j" ] && unzip -p "$j" 2>/dev/null | grep -aoE '[A-Za-z0-9_/]+/R\$[a-z]+' || true; done \
        | sed 's#/R\$.*##' | tr / . | grep -vx -e android -e "$APP_PKG" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" -I "$FW" "${res_args[@]}" \
  --extra-packages "$extra" --min-sdk-version 21 --target-sdk-version 29 \
  -J "$GEN" -F "$TARGET/resources.ap_"
cat > "$RCONF/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PKG
PROPS
