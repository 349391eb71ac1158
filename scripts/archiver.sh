#!/bin/bash
# Starts the archiver of old generated report data with its databases up:
#   scripts/archiver.sh          com.ZalleLio.lcmArchiver: a pass every day at DAILY_ARCHIVAL_TIME
#   scripts/archiver.sh --once   com.ZalleLio.lcmReportMaster: one pass now
# Settings: conf/kaut.properties (or the file KAUT_CONFIG names). Log of the last pass: .lcmLog.txt
set -e
cd "$(dirname "$0")/.."
scripts/db.sh start
export KAUT_CONFIG="${KAUT_CONFIG:-$PWD/conf/kaut.properties}"
mvn -B -q compile dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile=target/archiver.cp
MAIN=com.ZalleLio.lcmArchiver
if [ "$1" = "--once" ]; then MAIN=com.ZalleLio.lcmReportMaster; fi
exec java -cp "target/classes:$(cat target/archiver.cp)" "$MAIN"
