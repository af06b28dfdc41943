#!/usr/bin/env bash
# Starts the app in Robolectric from its launcher activity, with the promo server stand-in running
# on this machine (port PROMO_PORT, 8080 by default). Screenshots go to target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
export PROMO_PORT="${PROMO_PORT:-8080}"
export PROMO_SERVER="http://localhost:$PROMO_PORT"
java stubs/promo/PromoServer.java &
promo=$!
trap 'kill $promo' EXIT
for _ in $(seq 100); do (echo > "/dev/tcp/localhost/$PROMO_PORT") 2>/dev/null && break; sleep 0.2; done
mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
