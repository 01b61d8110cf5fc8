-- A few sample videos for README's start command (the tests put in their own rows).
DELETE FROM tblVideo;
INSERT INTO tblVideo (Videoname, Location, CatID, IsActive, Flag, Totalview, Favourite) VALUES
    ('first_love.mp4', 'http://localhost:8000/first_love.mp4', 25, 1, 4, 120, 0),
    ('rain_song.mp4', 'http://localhost:8000/rain_song.mp4', 25, 1, 9, 80, 0),
    ('moonlight.mp4', 'http://localhost:8000/moonlight.mp4', 25, 1, 1, 35, 0),
    ('together.mp4', 'http://localhost:8000/together.mp4', 9, 1, 2, 10, 1);
