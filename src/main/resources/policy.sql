-- The policy database of edu.harvard.hul.ois.access, for PostgreSQL.
-- Load it into a database named "policy": the code calls policy.policy.authorize, a name that
-- PostgreSQL accepts only inside the database of that name.

create schema policy;

-- The role a user (identity) has in an application, on a resource attribute ("*" for any).
create table policy.map (
  app       varchar(64)  not null,
  identity  varchar(64)  not null,
  role      varchar(64)  not null,
  attribute varchar(256) not null
);

-- The operations a role may perform in an application.
create table policy.grants (
  app       varchar(64) not null,
  role      varchar(64) not null,
  operation varchar(64) not null
);

-- Returns when the role may perform the operation, raises an error when it may not.
-- The attribute is matched by the caller and passed as null.
create function policy.authorize(p_role varchar, p_app varchar, p_attribute varchar, p_operation varchar)
returns void language plpgsql as $$
begin
  if not exists (select 1 from policy.grants where role = p_role and app = p_app and operation = p_operation) then
    raise exception 'role % may not % in %', p_role, p_operation, p_app;
  end if;
end $$;

-- JdbcConnection checks that its connection is alive with "select count(*) from dual".
create view public.dual as select 'X'::varchar as dummy;

-- Sample policy, as AccessControl.main asks for it.
insert into policy.map values
  ('drs', '12345678', 'admin',  'HUL.TEST'),
  ('drs', '12345678', 'viewer', '*');
insert into policy.grants values
  ('drs', 'admin',  'update_object'),
  ('drs', 'viewer', 'view_object');
