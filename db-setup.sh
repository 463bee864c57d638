#!/bin/bash
# Starts Debian's MariaDB on this machine (if it is not running) and creates the database appdb,
# its user and the schema in src/main/sql/appdb.sql. Run as root.
set -e
cd "$(dirname "$0")"
if ! mysqladmin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mysqld_safe --user=mysql >/dev/null 2>&1 &)
    for i in $(seq 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -uroot <<SQL
CREATE DATABASE IF NOT EXISTS appdb CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'DB_USER'@'localhost' IDENTIFIED BY 'DB_PASSWORD';
CREATE USER IF NOT EXISTS 'DB_USER'@'127.0.0.1' IDENTIFIED BY 'DB_PASSWORD';
GRANT ALL ON appdb.* TO 'DB_USER'@'localhost';
GRANT ALL ON appdb.* TO 'DB_USER'@'127.0.0.1';
SQL
mysql -uroot appdb < src/main/sql/appdb.sql
