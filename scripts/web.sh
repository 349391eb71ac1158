#!/bin/bash
# Starts the web application under Jetty (mvn jetty:run) with its databases up.
set -e
cd "$(dirname "$0")/.."
scripts/db.sh start
export KAUT_CONFIG="$PWD/conf/kaut.properties"
echo "Web application: http://localhost:${JETTY_PORT:-8080}/"
exec mvn -B jetty:run -Djetty.http.port="${JETTY_PORT:-8080}" "$@"
