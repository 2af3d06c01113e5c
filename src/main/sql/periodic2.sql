-- The periodic-table widget's database (assets/periodic2.db, built by src/build/android-resources.sh).
-- One row an element; every public field of Periodic is a column. A few elements are filled in:
-- name, number, relative atomic mass, electron configuration, density (g/cm3, gases g/L),
-- melting and boiling point (deg C), oxidation states; the other columns stay empty.
CREATE TABLE periodic (
  symbol TEXT, zwmc TEXT, ywmc TEXT, atomicnumber TEXT,
  jr TEXT, fx TEXT, rhr TEXT, ly TEXT, zfr TEXT, yzbj TEXT, rd TEXT, hsz TEXT, daq TEXT, gan TEXT,
  md TEXT, rsrl TEXT, ddl TEXT, gjbj TEXT, drxs TEXT, zlsj TEXT, tpybm TEXT, tpysc TEXT, dxybm TEXT,
  dxysc TEXT, fd TEXT, rtzl TEXT, dzgx TEXT, ty TEXT, lzbj TEXT, zrd TEXT, yt TEXT, zt TEXT, yztj TEXT,
  diq TEXT, gu TEXT, br TEXT, xy TEXT, sd TEXT, yht TEXT, yzzl TEXT, infoType TEXT
);
INSERT INTO periodic (atomicnumber, symbol, zwmc, ywmc, yzzl, dzgx, md, rd, fd, yht) VALUES
  ('1', 'H', '氢', 'Hydrogen', '1.00794', '1s1', '0.0899 g/L', '-259.14', '-252.87', '+1, -1'),
  ('2', 'He', '氦', 'Helium', '4.002602', '1s2', '0.1786 g/L', '-272.2', '-268.93', '0'),
  ('3', 'Li', '锂', 'Lithium', '6.941', '[He] 2s1', '0.534', '180.54', '1342', '+1'),
  ('4', 'Be', '铍', 'Beryllium', '9.012182', '[He] 2s2', '1.848', '1287', '2469', '+2'),
  ('5', 'B', '硼', 'Boron', '10.811', '[He] 2s2 2p1', '2.34', '2076', '3927', '+3'),
  ('6', 'C', '碳', 'Carbon', '12.0107', '[He] 2s2 2p2', '2.267', '3550', '4827', '+4, +2, -4'),
  ('7', 'N', '氮', 'Nitrogen', '14.0067', '[He] 2s2 2p3', '1.251 g/L', '-210.0', '-195.79', '+5, +3, -3'),
  ('8', 'O', '氧', 'Oxygen', '15.9994', '[He] 2s2 2p4', '1.429 g/L', '-218.79', '-182.96', '-2'),
  ('9', 'F', '氟', 'Fluorine', '18.998403', '[He] 2s2 2p5', '1.696 g/L', '-219.67', '-188.11', '-1'),
  ('10', 'Ne', '氖', 'Neon', '20.1797', '[He] 2s2 2p6', '0.9002 g/L', '-248.59', '-246.05', '0'),
  ('11', 'Na', '钠', 'Sodium', '22.989769', '[Ne] 3s1', '0.971', '97.72', '883', '+1'),
  ('12', 'Mg', '镁', 'Magnesium', '24.305', '[Ne] 3s2', '1.738', '650', '1090', '+2'),
  ('13', 'Al', '铝', 'Aluminium', '26.981538', '[Ne] 3s2 3p1', '2.70', '660.32', '2519', '+3'),
  ('14', 'Si', '硅', 'Silicon', '28.0855', '[Ne] 3s2 3p2', '2.3296', '1414', '3265', '+4, -4'),
  ('15', 'P', '磷', 'Phosphorus', '30.973762', '[Ne] 3s2 3p3', '1.82', '44.15', '280.5', '+5, +3, -3'),
  ('16', 'S', '硫', 'Sulfur', '32.065', '[Ne] 3s2 3p4', '2.07', '115.21', '444.6', '+6, +4, -2'),
  ('17', 'Cl', '氯', 'Chlorine', '35.453', '[Ne] 3s2 3p5', '3.214 g/L', '-101.5', '-34.04', '+7, +5, +1, -1'),
  ('18', 'Ar', '氩', 'Argon', '39.948', '[Ne] 3s2 3p6', '1.784 g/L', '-189.34', '-185.85', '0'),
  ('19', 'K', '钾', 'Potassium', '39.0983', '[Ar] 4s1', '0.862', '63.5', '759', '+1'),
  ('20', 'Ca', '钙', 'Calcium', '40.078', '[Ar] 4s2', '1.55', '842', '1484', '+2'),
  ('26', 'Fe', '铁', 'Iron', '55.845', '[Ar] 3d6 4s2', '7.874', '1538', '2862', '+3, +2'),
  ('29', 'Cu', '铜', 'Copper', '63.546', '[Ar] 3d10 4s1', '8.96', '1084.62', '2562', '+2, +1'),
  ('79', 'Au', '金', 'Gold', '196.96657', '[Xe] 4f14 5d10 6s1', '19.3', '1064.18', '2856', '+3, +1'),
  ('80', 'Hg', '汞', 'Mercury', '200.59', '[Xe] 4f14 5d10 6s2', '13.534', '-38.83', '356.73', '+2, +1');
