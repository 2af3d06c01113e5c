-- Stand-in for the English-Chinese dictionary file the word card downloads (DictUtil): a few words
-- written for the stand-in, in the table and JSON shapes Word reads. Built into
-- target/server/Oxford_English-Chinese_Dictionary.db3 (src/build/android-resources.sh) and served
-- at /web/sitestatic/wkb/wkb_resources/Oxford_English-Chinese_Dictionary.db3.
CREATE TABLE Words (word TEXT, phonetic TEXT, interpretation TEXT, phrase TEXT, synonym TEXT);
INSERT INTO Words VALUES
  ('apple', '/ˈæpl/', '[{"PartOfSpeech":"n.","Semantic":"苹果;苹果树"}]',
   '[{"Phrase":"the apple of sb''s eye","Translation":"掌上明珠"}]',
   '[]'),
  ('apply', '/əˈplaɪ/', '[{"PartOfSpeech":"v.","Semantic":"申请;应用;涂抹"}]',
   '[{"Phrase":"apply for","Translation":"申请"},{"Phrase":"apply to","Translation":"适用于"}]',
   '[{"WordType":"v.","Translation":"使用","Synonyms":["use","employ"]}]'),
  ('book', '/bʊk/', '[{"PartOfSpeech":"n.","Semantic":"书;本子"},{"PartOfSpeech":"v.","Semantic":"预订"}]',
   '[{"Phrase":"book in","Translation":"登记入住"}]',
   '[{"WordType":"v.","Translation":"预订","Synonyms":["reserve","order"]}]'),
  ('happy', '/ˈhæpi/', '[{"PartOfSpeech":"adj.","Semantic":"快乐的;幸福的"}]',
   '[]',
   '[{"WordType":"adj.","Translation":"高兴的","Synonyms":["glad","cheerful","joyful"]}]');
