#!/usr/bin/env bash
# The start: runs stubs/server (the local replacement of the backend) as its own process, then the
# app under Robolectric from its launcher (SplashActivity), printing what each screen shows on the
# way to the home screen; it stops by itself.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile
log=target/stubserver.log
java -cp target/test-classes stubserver.StubServer > "$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 1 100); do
    grep -q '^STUB_SOCKET=' "$log" 2>/dev/null && break
    sleep 0.1
done
grep '^STUB_' "$log"
value() { sed -n "s/^$1=//p" "$log"; }
mvn -q -B surefire:test -Dtest=StartApp -Dstub.http="$(value STUB_HTTP)" -Dstub.base="$(value STUB_URL_BASE)" \
    -Dstub.pay="$(value STUB_URL_PAY)" -Dstub.bus="$(value STUB_BUS_URL_BASE)"
