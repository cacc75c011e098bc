-- Seed rows a first start needs; each statement is idempotent (MERGE), run on each new connection.
SET SCHEMA RO;
