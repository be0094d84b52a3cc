-- Per source URI and principal, the id and last-modified time of each item seen at the end of
-- the previous sync (ItemStateDAO).
CREATE TABLE IF NOT EXISTS ss_item_status (
    id            VARCHAR(255) NOT NULL,
    last_modified TIMESTAMP,
    source_uri    VARCHAR(255) NOT NULL,
    principal     VARCHAR(255) NOT NULL
);
