#!/usr/bin/env bash
# Puts the classes of each AAR that maven-dependency-plugin copied to target/aars on the class path,
# makes R with Debian's aapt from src/main/res and the AARs' resources, and tells Robolectric where
# the manifest and the resource package are.
set -e
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets" "$t/aar"
res=() packages=()
for a in "$t"/aars/*.aar; do
	d=$t/aar/$(basename "$a" .aar)
	unzip -q -o "$a" -d "$d"
	for j in "$d"/classes.jar "$d"/libs/*.jar; do
		[ -f "$j" ] && unzip -q -o "$j" -d "$t/classes"
	done
	if [ -n "$(find "$d/res" -type f 2>/dev/null)" ]; then
		res+=(-S "$d/res")
		packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/truecards.ap_" \
	--extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/truecards.ap_
android_merged_assets=$t/assets
END
