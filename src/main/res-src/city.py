# Makes ../res/raw/city, the SQLite file db.DBManager copies out and queries, from city.txt:
#   python3 src/main/res-src/city.py
import os, sqlite3
here = os.path.dirname(os.path.abspath(__file__))
out = os.path.join(here, '..', 'res', 'raw', 'city')
if os.path.exists(out):
	os.remove(out)
db = sqlite3.connect(out)
db.execute('create table city (province text, city text, tag integer, firstpy text, allpy text, allfirstpy text)')
for line in open(os.path.join(here, 'city.txt'), encoding='utf-8'):
	names = line.split()
	if names and not names[0].startswith('#'):
		for city in names[1:] or names:
			db.execute("insert into city values (?, ?, 1, '', '', '')", (names[0], city))
db.commit()
db.close()
