#!/usr/bin/env bash
# Runs a command with the booking stub (stubs/BookingStub.java) up on this machine: makes the stub's
# TLS key and the trust store the tests use in stubs/keys, starts the stub and stops it after the command.
set -e
cd "$(dirname "$0")/.."
k=stubs/keys
if [ ! -f $k/trust.p12 ]; then
  mkdir -p $k
  keytool -genkeypair -keystore $k/stub.p12 -storetype PKCS12 -storepass changeit -alias stub -keyalg RSA -validity 3650 \
    -dname CN=booking.example -ext SAN=dns:booking.example,dns:pay.booking.example
  keytool -exportcert -keystore $k/stub.p12 -storepass changeit -alias stub -file $k/stub.crt
  keytool -importcert -noprompt -keystore $k/trust.p12 -storetype PKCS12 -storepass changeit -alias stub -file $k/stub.crt
fi
java stubs/BookingStub.java $k/stub.p12 changeit & stub=$!
trap 'kill $stub' EXIT
until (exec 3<>/dev/tcp/localhost/443) 2>/dev/null; do kill -0 $stub; sleep 0.5; done
"$@"
