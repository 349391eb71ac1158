#!/bin/bash
# Builds the project and runs all tests on fresh databases (installs and starts them if needed).
set -e
cd "$(dirname "$0")/.."
scripts/db.sh reset
mvn -B test "$@"
