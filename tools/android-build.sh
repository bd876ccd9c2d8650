#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the resource APK with Debian's aapt.
# Run by Maven (generate-sources) from the project's root, after copy-dependencies has laid the
# AARs under target/aar/main and target/aar/test.
set -euo pipefail
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-aar-classes" "$T/tmp" "$T/generated-sources/r"

unpack() { # $1 aar folder, $2 class folder
  find "$T/aar/$1" -name '*.aar' 2>/dev/null | sort | while read -r aar; do
    name=$(dirname "${aar#$T/aar/$1/}"); name=${name//\//_}
    # test AARs that the app has already are on the class path through target/classes
    [ "$1" = test ] && [ -d "$T/aar/main/${aar#$T/aar/test/}" ] && continue
    [ "$1" = test ] && [ -f "$T/aar/main/${aar#$T/aar/test/}" ] && continue
    dir="$T/aar-unpacked/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      # unzip says 11 for a jar that holds nothing but META-INF
      [ ! -f "$jar" ] || unzip -qo "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]
    done
    echo "$dir"
  done
}
main_dirs=$(unpack main "$T/classes")
unpack test "$T/test-aar-classes" > /dev/null

stamp="$T/aapt.stamp"
if [ -f "$stamp" ] && [ -f "$T/resources.ap_" ] && \
   [ -z "$(find src/main/res src/main/AndroidManifest.xml src/main/assets pom.xml -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi

res_args=(); packages=()
for dir in $main_dirs; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "com.welmenix:${packages[*]}")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$FRAMEWORK" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
rm -f "$T/generated-sources/r/com/android/sfere/Manifest.java" # the app keeps its own copy
touch "$stamp"
