#!/usr/bin/env bash
# Unpacks the AARs that Maven copied under target/aars, puts their classes on the class paths,
# makes R for the app and every library with Debian's aapt, and writes Robolectric's test config.
set -euo pipefail
base=$1
target=$2
address=${3:-127.0.0.1}
aars=$target/aars
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/aapt"

unpack() { # aar file, folder
  rm -rf "$2"; mkdir -p "$2"
  unzip -q -o "$1" -d "$2"
}

res_args=()
packages=()
for aar in $(cd "$aars/main" && find . -name '*.aar' | sort); do
  dir=$target/aar/${aar%.aar}
  unpack "$aars/main/$aar" "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 reads neither <id name=".."/> nor format= on android: attributes in styleables,
    # nor @id/ references to ids that no values file declares.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# Test-only AARs (Robolectric's androidx.test monitor and the like) go on the test class path.
for aar in $(cd "$aars/test" && find . -name '*.aar' | sort); do
  [ -f "$aars/main/$aar" ] && continue
  dir=$target/aar-test/${aar%.aar}
  unpack "$aars/test/$aar" "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/test-classes"
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  -J "$target/generated-sources/aapt" -F "$target/app-resources.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app-resources.ap_
android_custom_package=app.obbefen.news
PROPS

# The news server stand-in (stubs/newsserver, see the README) answers for every https
# host the code names: a hosts file for the JVM pointing them here and, if absent, a self-signed
# certificate naming them all, with a trust store holding just that certificate (password changeit).
hosts=$(grep -rhoE 'https://[A-Za-z0-9.-]+\.example\b' "$base/src/main/java" | sed 's#https://##' | sort -u)
printf "$address %s\n" localhost $hosts > "$target/hosts"
if [ ! -f "$target/stub-server.p12" ] || [ ! -f "$target/stub-trust.p12" ]; then
  rm -f "$target/stub-server.p12" "$target/stub-trust.p12"
  keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=news server stand-in" -ext "san=$(printf 'dns:%s,' $hosts | sed 's/,$//')" \
    -storetype PKCS12 -keystore "$target/stub-server.p12" -storepass changeit -keypass changeit
  keytool -exportcert -rfc -alias stub-server -keystore "$target/stub-server.p12" -storepass changeit \
    -file "$target/stub-server.pem"
  keytool -importcert -noprompt -alias stub-server -file "$target/stub-server.pem" \
    -storetype PKCS12 -keystore "$target/stub-trust.p12" -storepass changeit
fi
