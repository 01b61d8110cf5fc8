-- The video database that ConnectionClass reaches: one row per video.
CREATE TABLE IF NOT EXISTS tblVideo (
    VID INT AUTO_INCREMENT PRIMARY KEY,
    Videoname VARCHAR(255) NOT NULL,
    Location VARCHAR(1024) NOT NULL,
    CatID INT NOT NULL,
    IsActive TINYINT(1) NOT NULL DEFAULT 1,
    Flag INT NOT NULL DEFAULT 0,
    Totalview INT NOT NULL DEFAULT 0,
    Favourite TINYINT(1) NOT NULL DEFAULT 0
);
