-- The anthology widget's database (assets/anthology3.db, built by src/build/android-resources.sh):
-- grades by school stage, authors, and a few classical texts with notes and a modern translation
-- (one translation paragraph a text paragraph). typesetting picks the page background (1-12, 201).
CREATE TABLE grade (id INTEGER PRIMARY KEY, stage TEXT, grade TEXT);
CREATE TABLE author (id INTEGER PRIMARY KEY, name TEXT, introduction TEXT, dynasty TEXT, birth TEXT, death TEXT);
CREATE TABLE article (id INTEGER PRIMARY KEY, title TEXT, dynasty TEXT, kind TEXT, content TEXT, preface TEXT,
  annotation TEXT, translation TEXT, typesetting TEXT, authorid INTEGER, gradeid INTEGER);

INSERT INTO grade VALUES (1, '小学', '一年级'), (2, '小学', '二年级'), (3, '初中', '七年级');

INSERT INTO author VALUES
  (1, '骆宾王', '唐代诗人，与王勃、杨炯、卢照邻合称“初唐四杰”。', '唐', '约619', '约687'),
  (2, '李白', '唐代诗人，字太白，号青莲居士。', '唐', '701', '762'),
  (3, '孟浩然', '唐代山水田园诗人。', '唐', '689', '740'),
  (4, '刘禹锡', '唐代文学家、哲学家，字梦得。', '唐', '772', '842');

INSERT INTO article VALUES
  (1, '咏鹅', '唐', '诗', '鹅，鹅，鹅，
曲项向天歌。
白毛浮绿水，
红掌拨清波。', '', '曲项：弯着脖子。拨：划动。',
   '鹅呀鹅，
弯着脖子向天歌唱。
白色的羽毛浮在碧绿的水面上，
红红的脚掌划动着清清的水波。', '1', 1, 1),
  (2, '静夜思', '唐', '诗', '床前明月光，
疑是地上霜。
举头望明月，
低头思故乡。', '', '疑：好像。举头：抬头。',
   '明亮的月光洒在床前，
好像地上铺了一层白霜。
抬起头来望着天上的明月，
低下头来思念远方的故乡。', '2', 2, 1),
  (3, '春晓', '唐', '诗', '春眠不觉晓，
处处闻啼鸟。
夜来风雨声，
花落知多少。', '', '晓：天亮。闻：听见。',
   '春天睡得香甜，不知不觉天就亮了，
到处都能听到鸟儿的叫声。
回想昨夜的阵阵风雨声，
不知道吹落了多少花朵。', '3', 3, 2),
  (4, '陋室铭', '唐', '文', '山不在高，有仙则名。水不在深，有龙则灵。斯是陋室，惟吾德馨。
苔痕上阶绿，草色入帘青。谈笑有鸿儒，往来无白丁。可以调素琴，阅金经。无丝竹之乱耳，无案牍之劳形。
南阳诸葛庐，西蜀子云亭。孔子云：何陋之有？', '', '铭：刻在器物上用来警戒自己或称述功德的文字。馨：香气，这里指品德高尚。',
   '山不在于高，有了仙人就出名。水不在于深，有了龙就显得灵异。这是简陋的屋子，只是我的品德美好。
苔痕碧绿，长到台阶上；草色青葱，映入帘中。来谈笑的是博学的人，往来的没有浅薄的人。可以弹不加装饰的琴，阅读佛经。没有嘈杂的音乐扰乱耳朵，没有官府的公文劳累身体。
南阳有诸葛亮的草庐，西蜀有扬子云的亭子。孔子说：有什么简陋的呢？', '201', 4, 3);
