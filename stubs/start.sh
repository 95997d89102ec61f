#!/usr/bin/env bash
# Starts the stand-in for the story server (StoryServer.java) on 127.0.0.1:443, serving a copy of
# FOLDER (default stubs/data) in target/stub, and makes what the tests point their JVM at: a key for
# www.storyserver.example, a trust store holding its certificate and a hosts file (see pom.xml).
# Does nothing when a server already answers there. Usage: bash stubs/start.sh [FOLDER]
set -e
cd "$(dirname "$0")/.."
answers() { (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; }
answers && exit 0
folder=$(realpath "${1:-stubs/data}")
rm -rf target/stub target/stub-*
mkdir -p target
cp -r "$folder" target/stub
keytool -genkeypair -alias stub -keyalg RSA -validity 3650 -keystore target/stub-key.p12 -storepass changeit \
  -dname CN=www.storyserver.example -ext SAN=dns:www.storyserver.example
keytool -exportcert -alias stub -keystore target/stub-key.p12 -storepass changeit -file target/stub-cert.crt
keytool -importcert -noprompt -alias stub -file target/stub-cert.crt -keystore target/stub-trust.p12 -storepass changeit
printf '127.0.0.1 www.storyserver.example\n127.0.0.1 localhost\n' > target/stub-hosts
nohup java stubs/StoryServer.java target/stub target/stub-key.p12 changeit > target/stub-log.txt 2>&1 &
for i in $(seq 100); do answers && exit 0; sleep 0.2; done
echo "the story server stand-in did not start: see target/stub-log.txt" >&2
exit 1
