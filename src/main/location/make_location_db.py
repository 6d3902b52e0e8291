#!/usr/bin/env python3
"""Builds src/main/assets/location.db from location.txt (run from anywhere):
the tables area_code(code, area), country_code(code, country), number_location(number, type, area),
operator(id, ip, name) and special_number(name, number) that NumberLocationProvider reads."""
import os, sqlite3

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'assets', 'location.db')
TABLES = {
    'area_code': 'code TEXT, area TEXT',
    'country_code': 'code TEXT, country TEXT',
    'number_location': 'number INTEGER, type INTEGER, area TEXT',
    'operator': 'id INTEGER, ip TEXT, name TEXT',
    'special_number': 'name TEXT, number TEXT',
}

if os.path.exists(OUT):
    os.remove(OUT)
db = sqlite3.connect(OUT)
for name, columns in TABLES.items():
    db.execute('CREATE TABLE %s (%s)' % (name, columns))
table = None
for line in open(os.path.join(HERE, 'location.txt'), encoding='utf-8'):
    line = line.strip()
    if not line or line.startswith('#'):
        continue
    if line.startswith('['):
        table = line[1:-1]
        continue
    values = line.split('|')
    db.execute('INSERT INTO %s VALUES (%s)' % (table, ','.join('?' * len(values))), values)
db.execute('PRAGMA user_version = 1')
db.commit()
db.close()
