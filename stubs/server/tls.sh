#!/bin/bash
# Stands in for the backend's real certificate: a self-signed one naming every host in stubs/hosts.
# Usage: tls.sh OUTDIR -> OUTDIR/server.p12 (key), truststore.p12 (trust), server.pem (for curl --cacert).
set -e
T=${1:-target/tls}
HOSTS="$(dirname "$0")/../hosts"
[ -f "$T/server.p12" ] && [ -f "$T/truststore.p12" ] && [ -f "$T/server.pem" ] && exit 0
mkdir -p "$T"
rm -f "$T/server.p12" "$T/truststore.p12" "$T/server.pem"
SAN=$(awk '!/^#/ && NF>=2 {printf "dns:%s,", $2}' "$HOSTS")"dns:localhost,ip:127.0.0.1"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.service-host.example" \
  -ext "SAN=$SAN" -storetype PKCS12 -keystore "$T/server.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
keytool -exportcert -rfc -alias server -keystore "$T/server.p12" -storepass changeit -file "$T/server.pem" >/dev/null 2>&1
keytool -importcert -noprompt -alias server -file "$T/server.pem" -storetype PKCS12 \
  -keystore "$T/truststore.p12" -storepass changeit >/dev/null 2>&1
