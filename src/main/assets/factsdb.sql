-- The bundled facts database: sqlite3 factsdb < factsdb.sql
-- The player's tables (progress, seenFacts) are made by DatabaseLoader.
CREATE TABLE fact(id INTEGER PRIMARY KEY, statement TEXT, isCorrect INTEGER, additionalInfo TEXT, language TEXT DEFAULT 'en');
CREATE TABLE bonus_fact(id INTEGER PRIMARY KEY, statement TEXT, isCorrect INTEGER, additionalInfo TEXT, language TEXT DEFAULT 'en', bonusDay TEXT);
-- Positions on the 2050x2226 map; a level is won with countAnswers correct answers.
CREATE TABLE level(id INTEGER PRIMARY KEY, buttonX INTEGER, buttonY INTEGER, awardX INTEGER, awardY INTEGER, countAnswers INTEGER, countSkips INTEGER, countLives INTEGER);
INSERT INTO level VALUES
(1, 330, 1980, 450, 1900, 3, 1, 3),
(2, 860, 1730, 980, 1650, 3, 1, 3),
(3, 1420, 1520, 1540, 1440, 4, 1, 3),
(4, 1690, 1020, 1810, 940, 4, 2, 3),
(5, 1080, 650, 1200, 570, 5, 2, 3);
INSERT INTO fact(statement, isCorrect, additionalInfo) VALUES
('The Pacific is the largest ocean on Earth.', 1, NULL),
('Bats are blind.', 0, 'Bats can see; many also find their way by echo.'),
('Water boils at 100 degrees Celsius at sea level.', 1, NULL),
('The Great Wall of China can be seen from the Moon.', 0, 'It is far too narrow to be seen from the Moon.'),
('An octopus has three hearts.', 1, NULL),
('Lightning never strikes the same place twice.', 0, 'Tall towers are struck many times a year.'),
('Honey can keep for thousands of years.', 1, NULL),
('Goldfish remember things for only three seconds.', 0, 'Goldfish can remember things for months.'),
('Venus is the hottest planet in the solar system.', 1, NULL),
('People use only ten percent of their brains.', 0, 'Scans show activity all over the brain.'),
('Sound travels faster in water than in air.', 1, NULL),
('Bananas grow on trees.', 0, 'The banana plant is a giant herb.'),
('A day on Venus is longer than its year.', 1, NULL),
('Chameleons change colour mainly to hide.', 0, 'They change colour mostly to show their mood.'),
('Sharks lived on Earth before trees did.', 1, NULL),
('Ostriches bury their heads in the sand.', 0, 'They lower their heads to turn their eggs.'),
('Diamonds are made of carbon.', 1, NULL),
('Bulls are angered by the colour red.', 0, 'The moving cape angers them, not its colour.'),
('Koalas sleep up to 20 hours a day.', 1, NULL),
('The Sahara is the largest desert on Earth.', 0, 'Antarctica, a cold desert, is larger.'),
('Light from the Sun takes about eight minutes to reach Earth.', 1, NULL),
('Glass is a liquid that flows very slowly.', 0, 'Glass is a solid.'),
('An adult human has 206 bones.', 1, NULL),
('Cracking your knuckles causes arthritis.', 0, 'Studies have found no link.'),
('Mercury is the closest planet to the Sun.', 1, NULL),
('Camels store water in their humps.', 0, 'The humps store fat.'),
('Butterflies taste with their feet.', 1, NULL),
('The Moon has no gravity.', 0, 'Its gravity is about a sixth of Earth''s.'),
('Wild penguins live almost only in the southern half of the world.', 1, NULL),
('Vikings wore horned helmets in battle.', 0, 'No horned battle helmet has ever been found.'),
('Ants have no lungs.', 1, NULL),
('A tomato is a vegetable in botany.', 0, 'In botany a tomato is a fruit.'),
('The Eiffel Tower is taller in summer.', 1, NULL),
('Mount Everest is the tallest mountain from base to peak.', 0, 'Mauna Kea is taller from its base on the sea floor.'),
('A snail can sleep for up to three years.', 1, NULL),
('Hair and nails keep growing after death.', 0, 'The skin dries and shrinks back.');
-- Bonus facts are offered on their bonusDay; a consumed one gets '0000-00-00'.
INSERT INTO bonus_fact(statement, isCorrect, additionalInfo, bonusDay) VALUES
('Sea otters hold hands while they sleep.', 1, NULL, '2026-01-01'),
('Carrots were first grown orange.', 0, 'The first carrots were purple or yellow.', '2026-01-02'),
('A cloud can weigh more than a million tonnes.', 1, NULL, '2026-01-03');
