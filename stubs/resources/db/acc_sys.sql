-- Stand-in for the host's system database acc_sys: its list of accounts.
create table accinfo (
	ACCID varchar(10) primary key,
	DBNAME varchar(100),
	ACCNAME nvarchar(100)
);
insert into accinfo values ('001', 'A6_001', '演示账套一');
insert into accinfo values ('002', 'A6_002', '演示账套二');
