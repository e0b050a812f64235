#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, cwd = project basedir.
# Input : target/aar-files/*.aar   (copied there by maven-dependency-plugin copy-dependencies)
# Output: target/aar/<name>/        unpacked AARs
#         target/classes/           classes.jar (+ libs/*.jar) of every AAR, so they are on
#                                   both the compile and the test class path
#         target/generated-sources/r  R.java for the app and for every AAR package
#         target/resources.ap_      compiled resources (aapt -F), used by Robolectric
#         target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
T=target
MANIFEST=src/main/AndroidManifest.xml
RES=src/main/res
ASSETS=src/main/assets
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "aar.sh: $tool missing (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "aar.sh: $FRAMEWORK missing (apt-get install -y android-framework-res)" >&2; exit 1; }

mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res_args=()
pkgs=()
for aar in "$T"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # exit 11: nothing but META-INF (support-v4 is an umbrella of other AARs)
      [ -f "$jar" ] && { unzip -qq -o "$jar" -x 'META-INF/*' -d "$T/classes" || [ $? -eq 11 ]; }
    done
    touch "$dir/.stamp"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
extra=$(IFS=:; echo "${pkgs[*]}")
asset_args=()
[ -d "$ASSETS" ] && asset_args=(-A "$ASSETS")

# re-run aapt only when the manifest, res/, assets/ or an AAR changed (keeps javac incremental)
if [ ! -f "$T/resources.ap_" ] || [ -n "$(find "$MANIFEST" "$RES" "$T/aar-files" ${asset_args[@]:+"$ASSETS"} -newer "$T/resources.ap_" -print -quit)" ]; then
  rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
  aapt package -f -m --auto-add-overlay \
    -M "$MANIFEST" -S "$RES" "${res_args[@]}" "${asset_args[@]}" \
    --extra-packages "$extra" \
    -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_"
  echo "aar.sh: aapt done, ${#pkgs[@]} AAR packages -> R.java + $T/resources.ap_"
fi

abs=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$abs/$MANIFEST
android_resource_apk=$abs/$T/resources.ap_
android_custom_package=$app_pkg
EOF
