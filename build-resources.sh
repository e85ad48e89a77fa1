#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aar, puts
# their classes in target/classes, and makes R and the resource package with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD
mkdir -p target/classes target/generated-sources/r target/classes/com/android/tools
res=() packages=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" ${extra:+--extra-packages "$extra"} \
  -I /usr/share/android-framework-res/framework-res.apk -F target/criclinesample.ap_
cat > target/classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$top/target/criclinesample.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.example.a44189.criclinesample
EOF
