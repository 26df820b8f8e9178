#!/usr/bin/env bash
# Starts the app: the backend stand-in when 127.0.0.1:443 does not answer, then LoginActivity
# under Robolectric in the device shell, which reads one command a line from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests test-compile dependency:build-classpath \
  -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED -Djdk.net.hosts.file=stubs/hosts \
  -Djavax.net.ssl.trustStore=target/tls/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -Djavax.net.ssl.trustStoreType=PKCS12 \
  -cp "target/test-classes:target/classes:target/generated-test-resources/robolectric:$(cat target/test-classpath.txt)" \
  org.junit.runner.JUnitCore com.Seltelin.puf.DeviceShell
