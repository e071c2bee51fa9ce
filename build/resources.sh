#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes,
# their resources go through Debian's aapt with the app's own, which writes R for the app
# and every library and the resource package (.ap_) that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
U=$T/aar-unpacked
mkdir -p $U $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES_ARGS=()
PKGS=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$U/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      grep -rl '<id name=' "$dir/res" 2>/dev/null | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
    fi
    touch "$dir/.done"
  fi
  if [ -f "$dir/classes.jar" ]; then
    unzip -qq -o "$dir/classes.jar" -x "META-INF/*" -d $T/classes 2>/dev/null || true
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  "${ASSETS[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/cam.ap_ --extra-packages "$EXTRA"
ROOT=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$ROOT/$T/cam.ap_
android_custom_package=com.dalnovo.cam
PROPS
