#!/usr/bin/env bash
# Build step (called by pom.xml): unpacks the AARs onto the class path, makes R and the resources
# package with Debian's aapt, writes Robolectric's test config, and the stand-in server's hosts
# file, key store and trust store (stubs/server).
set -euo pipefail
T=$1
D=$(cd "$(dirname "$0")" && pwd)
res=()
pkgs=()
for kind in main test; do
  out=$T/classes
  [ $kind = test ] && out=$T/test-classes
  mkdir -p "$out"
  for aar in "$T"/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ $kind = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

mkdir -p "$T/generated-sources/aapt"
aapt package -f -m --auto-add-overlay -M "$D/src/main/AndroidManifest.xml" -S "$D/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$D/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.jalrivo.free_radarsonarengineering
PROPS

echo "127.0.0.1 localhost www.notes-service.example www.appserver.example store-version.example" > "$T/hosts"
if [ ! -f "$T/truststore.p12" ]; then
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.appserver.example \
    -ext SAN=dns:www.appserver.example,dns:www.notes-service.example -keystore "$T/server.p12" -storetype PKCS12 -storepass changeit
  keytool -exportcert -alias server -keystore "$T/server.p12" -storepass changeit -file "$T/server.cer"
  keytool -importcert -noprompt -alias server -file "$T/server.cer" -keystore "$T/truststore.p12" \
    -storetype PKCS12 -storepass changeit
fi
