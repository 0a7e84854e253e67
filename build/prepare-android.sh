#!/usr/bin/env bash
# Unpacks the AAR and apklib dependencies that Maven copied to target/aar (their classes onto the class
# path) and runs aapt over the app's and the libraries' resources: target/generated-sources/r (R for the
# manifest package and each library package) and target/res.ap_ (what Robolectric loads).
set -euo pipefail
base="$1"; target="$2"; framework="$3"
unpacked="$target/aar-unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/apklib"

res_args=(); packages=()
for scope_dir in "$target"/aar/*; do
  scope=$(basename "$scope_dir")
  out="$target/classes"; [ "$scope" = test ] && out="$target/test-classes"
  for lib in "$scope_dir"/*; do
    name=$(basename "$lib"); dir="$unpacked/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"; unzip -qo "$lib" -d "$dir"
      if [[ "$name" == *.apklib ]]; then
        cp -r "$dir/src/." "$target/apklib/src/"
      else
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
          [ -f "$jar" ] && { unzip -qo "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; }
        done
      fi
    fi
    [ "$scope" = test ] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

project_packages="com.garrano.api:com.talrimex.mytv:com.garrano.epgmodul:com.garrano.uuxassets:com.teldalio.proplayer"
extra=$(IFS=:; echo "$project_packages:${packages[*]}")
mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/res.ap_"
