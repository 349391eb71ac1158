#!/bin/bash
# Starts, stops and resets the two databases the code names:
#  - a private MariaDB instance (report-tool DB and the metadata datasource),
#    data in .db/mariadb, port 3307, lower_case_table_names=1, max_connections=1000 (the code's
#    unclosed connections stay open until the web app's JVM collects them);
#  - a Derby network server on localhost:1527 (generated report data), whose
#    derby.system.home is the project folder, so the relative database paths of
#    conf/kaut.properties and WEB-INF/*.prop resolve there.
# Usage: scripts/db.sh start|stop|reset|status
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
DB_HOME="$ROOT/.db"
MY_PORT=3307
MY_SOCK="$DB_HOME/mariadb.sock"
MY_DATA="$DB_HOME/mariadb"
DERBY_PORT=1527
SCHEMA="$ROOT/src/main/sql/schema.sql"
DERBY_SCHEMA="$ROOT/src/main/sql/derby.sql"
mkdir -p "$DB_HOME"

install_packages() {
  local missing=""
  command -v mariadbd >/dev/null || missing="$missing mariadb-server mariadb-client"
  command -v htmldoc >/dev/null || missing="$missing htmldoc"
  if [ -n "$missing" ]; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq && apt-get install -y -qq $missing >/dev/null
  fi
}

mysql_cli() { mariadb --no-defaults --socket="$MY_SOCK" -uroot "$@"; }

mariadb_up() { mariadb-admin --no-defaults --socket="$MY_SOCK" -uroot ping >/dev/null 2>&1; }

start_mariadb() {
  mariadb_up && return 0
  if [ ! -d "$MY_DATA/mysql" ]; then
    mariadb-install-db --no-defaults --datadir="$MY_DATA" --user="$(id -un)" \
      --auth-root-authentication-method=normal --skip-test-db >"$DB_HOME/mariadb-install.log" 2>&1
  fi
  mariadbd --no-defaults --datadir="$MY_DATA" --port=$MY_PORT --bind-address=127.0.0.1 \
    --socket="$MY_SOCK" --pid-file="$DB_HOME/mariadb.pid" --user="$(id -un)" \
    --lower-case-table-names=1 --max-connections=1000 --sql-mode="PIPES_AS_CONCAT" --character-set-server=utf8mb4 \
    --collation-server=utf8mb4_general_ci --log-error="$DB_HOME/mariadb.log" >/dev/null 2>&1 </dev/null &
  for i in $(seq 1 60); do mariadb_up && return 0; sleep 0.5; done
  echo "MariaDB did not start; see $DB_HOME/mariadb.log" >&2; return 1
}

derby_cp() {
  if [ ! -s "$DB_HOME/derby.cp" ]; then
    (cd "$ROOT" && mvn -B -q dependency:build-classpath -DincludeGroupIds=org.apache.derby \
      -Dmdep.outputFile="$DB_HOME/derby.cp" >/dev/null)
  fi
  cat "$DB_HOME/derby.cp"
}

derby() { java -Dderby.system.home="$ROOT" -cp "$(derby_cp)" org.apache.derby.drda.NetworkServerControl "$@"; }

derby_up() { derby ping -h localhost -p $DERBY_PORT >/dev/null 2>&1; }

start_derby() {
  derby_up && return 0
  local cp; cp=$(derby_cp)
  (cd "$ROOT" && exec nohup java -Dderby.system.home="$ROOT" -cp "$cp" \
    org.apache.derby.drda.NetworkServerControl start -h localhost -p $DERBY_PORT -noSecurityManager \
    >"$DB_HOME/derby.log" 2>&1 </dev/null) &
  for i in $(seq 1 60); do derby_up && return 0; sleep 0.5; done
  echo "Derby did not start; see $DB_HOME/derby.log" >&2; return 1
}

stop_all() {
  derby_up && derby shutdown -h localhost -p $DERBY_PORT >/dev/null 2>&1 || true
  if [ -f "$DB_HOME/mariadb.pid" ]; then
    kill "$(cat "$DB_HOME/mariadb.pid")" 2>/dev/null || true
    for i in $(seq 1 60); do mariadb_up || break; sleep 0.5; done
  fi
}

reset_all() {
  # mysql.proc: Connector/J reads a stored procedure's parameter types from its body before a call
  mysql_cli -e "DROP DATABASE IF EXISTS kaut; CREATE DATABASE kaut;
    CREATE USER IF NOT EXISTS 'kaut'@'%' IDENTIFIED BY 'kaut';
    CREATE USER IF NOT EXISTS 'kaut'@'localhost' IDENTIFIED BY 'kaut';
    GRANT ALL ON kaut.* TO 'kaut'@'%'; GRANT ALL ON kaut.* TO 'kaut'@'localhost';
    GRANT SELECT ON mysql.proc TO 'kaut'@'%'; GRANT SELECT ON mysql.proc TO 'kaut'@'localhost';"
  mysql_cli kaut < "$SCHEMA"
  derby shutdown -h localhost -p $DERBY_PORT >/dev/null 2>&1 || true
  for i in $(seq 1 20); do derby_up || break; sleep 0.5; done
  rm -rf "$DB_HOME/derby" "$DB_HOME/archive" "$DB_HOME/output"
  mkdir -p "$DB_HOME/derby" "$DB_HOME/archive" "$DB_HOME/output"
  start_derby
  derby_sql "$DERBY_SCHEMA"
}

# Runs a SQL file on the generated-data database (myDB as user me, see WEB-INF/myDB.prop).
derby_sql() {
  java -cp "$(derby_cp)" -Dij.connection.myDB="jdbc:derby://localhost:$DERBY_PORT/.db/derby/myDB;create=true;user=me;password=mine" \
    org.apache.derby.tools.ij "$1" >"$DB_HOME/derby-schema.log" 2>&1
  ! grep -q "ERROR" "$DB_HOME/derby-schema.log" || { cat "$DB_HOME/derby-schema.log" >&2; return 1; }
}

case "$1" in
  start) install_packages; start_mariadb; start_derby
         mysql_cli -e "SELECT 1 FROM kaut.RT_USERS_M LIMIT 1" >/dev/null 2>&1 || reset_all ;;
  stop) stop_all ;;
  reset) install_packages; start_mariadb; start_derby; reset_all ;;
  status) mariadb_up && echo "MariaDB up on 127.0.0.1:$MY_PORT" || echo "MariaDB down"
          derby_up && echo "Derby up on localhost:$DERBY_PORT" || echo "Derby down" ;;
  *) echo "usage: $0 start|stop|reset|status" >&2; exit 2 ;;
esac
