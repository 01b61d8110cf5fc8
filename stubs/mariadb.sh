#!/bin/sh
# Stand-in for the app's database server: starts MariaDB on loopback (as root) and loads the
# schema of tblVideo into the database and user that ConnectionClass uses by default.
set -e
cd "$(dirname "$0")/.."
mariadb -e "SELECT 1" >/dev/null 2>&1 || service mariadb start
mariadb <<SQL
CREATE DATABASE IF NOT EXISTS romantic_status;
CREATE USER IF NOT EXISTS 'romantic'@'localhost' IDENTIFIED BY 'romantic';
CREATE USER IF NOT EXISTS 'romantic'@'127.0.0.1' IDENTIFIED BY 'romantic';
GRANT ALL ON romantic_status.* TO 'romantic'@'localhost';
GRANT ALL ON romantic_status.* TO 'romantic'@'127.0.0.1';
SQL
mariadb romantic_status < src/main/resources/tblVideo.sql
