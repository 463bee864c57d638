-- The server's database appdb, which unnamed.RemoteDatabase reads and writes.
CREATE TABLE IF NOT EXISTS yikong (
    android_id    VARCHAR(64),
    uuid          VARCHAR(64),
    serial        VARCHAR(64),
    version       VARCHAR(16),
    installtime   DATETIME,
    lasttime      DATETIME,
    allowuse      BOOLEAN NOT NULL DEFAULT FALSE,
    displaynotice BOOLEAN NOT NULL DEFAULT FALSE,
    noticecontent VARCHAR(255) NOT NULL DEFAULT '',
    noticecolor   VARCHAR(16) NOT NULL DEFAULT ''
);

CREATE TABLE IF NOT EXISTS newsoft (
    version  VARCHAR(16),
    content  LONGBLOB,
    download INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS jianyi (
    android_id VARCHAR(64),
    username   VARCHAR(64),
    serial     VARCHAR(64),
    jianyi     VARCHAR(255),
    time       DATETIME
);
