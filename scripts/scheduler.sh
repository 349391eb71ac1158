#!/bin/bash
# Starts the report scheduler (com.ZalleLio.scheduler.TimeSchedulerN) with its databases up: every
# two minutes a pass runs the due schedules of RT_REPORT_SCHEDULER_M, mails each report to the
# users of rt_email_rights through the SMTP host RT_BANK_PARAMETERS_M.ServerIP and keeps running.
# SMTP_PORT (default 25) is the port of that host's SMTP server. Settings: conf/kaut.properties
# (or the file KAUT_CONFIG names).
set -e
cd "$(dirname "$0")/.."
scripts/db.sh start
export KAUT_CONFIG="${KAUT_CONFIG:-$PWD/conf/kaut.properties}"
# scope compile: the runtime jars and the servlet/JSP API jars, whose types (JspException) the
# report engine's classes name; in the web application the servlet container provides them.
mvn -B -q compile dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile=target/scheduler.cp
exec java -Dmail.smtp.port="${SMTP_PORT:-25}" -cp "target/classes:$(cat target/scheduler.cp)" com.ZalleLio.scheduler.TimeSchedulerN
