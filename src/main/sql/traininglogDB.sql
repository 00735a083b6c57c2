-- Schema and seed of assets/databases/traininglogDB (built by build-android.sh with sqlite3).

-- traininglogDB, asset version 1 (PRAGMA user_version must be 0 or 1)
-- _id is the first column of every table: Weeks is read positionally with getInt(0).

CREATE TABLE TrainingProgramNames (
    _id                   INTEGER PRIMARY KEY AUTOINCREMENT,
    TP_Type_ID            INTEGER NOT NULL DEFAULT 0,   -- 1 = user program (FragmentMyTPs:43,140)
    Training_Program_Name TEXT,
    Start_Date            TEXT,                         -- yyyy-MM-dd; NULL = calendar not built yet
    Current_TP            TEXT DEFAULT 'False',         -- 'True'/'False' text, never read
    Program_Mode          INTEGER NOT NULL DEFAULT 1,   -- 1 = add, 2..6 = multi-add (type+2)
    Date_Created          TEXT                          -- dd/MM/yy (FragmentMyTPs:170)
);

CREATE TABLE Phases (
    _id                      INTEGER PRIMARY KEY AUTOINCREMENT,
    Training_Program_Name_ID INTEGER NOT NULL
                             REFERENCES TrainingProgramNames(_id) ON DELETE CASCADE,
    Phase_Name               TEXT,
    Sequence_ID              INTEGER,
    Current_Inserted         TEXT DEFAULT 'False'       -- 'True'/'False' text
);

CREATE TABLE Weeks (
    _id              INTEGER PRIMARY KEY AUTOINCREMENT,  -- must stay column 0
    Phase_Name_ID    INTEGER NOT NULL REFERENCES Phases(_id) ON DELETE CASCADE,
    Week_Name        TEXT,
    Sequence_ID      INTEGER,
    Current_Inserted TEXT DEFAULT 'False'
);

CREATE TABLE Sessions (
    _id               INTEGER PRIMARY KEY AUTOINCREMENT,
    Week_ID           INTEGER NOT NULL REFERENCES Weeks(_id) ON DELETE CASCADE,
    Sequence_ID       INTEGER,                          -- 1..7 within the week
    Session_Type_ID   INTEGER NOT NULL DEFAULT 0,       -- 0 empty,1 testing,2 gym,3 running,4 recovery
    Session_Status_ID INTEGER NOT NULL DEFAULT 0,       -- 0..4
    Date              TEXT,                             -- yyyy-MM-dd, compared as text
    Current_Inserted  TEXT DEFAULT 'False',
    Am                INTEGER DEFAULT 0,
    Pm                INTEGER DEFAULT 0,
    Complete          INTEGER DEFAULT 0
);

CREATE TABLE GymExercises (
    _id          INTEGER PRIMARY KEY AUTOINCREMENT,
    Gym_Exercise TEXT NOT NULL,
    Free_Weights INTEGER NOT NULL DEFAULT 0,   -- ExerciseFilter 1 = 1
    Machine      INTEGER NOT NULL DEFAULT 0,   --                 = 2
    Body_Weight  INTEGER NOT NULL DEFAULT 0,   --                 = 3
    Plyometrics  INTEGER NOT NULL DEFAULT 0,   --                 = 4
    Kettle_Bell  INTEGER NOT NULL DEFAULT 0,   --                 = 5
    Swiss_Ball   INTEGER NOT NULL DEFAULT 0,   --                 = 6
    Lower        INTEGER NOT NULL DEFAULT 0,   -- ExerciseFilter 2 = 1
    Upper        INTEGER NOT NULL DEFAULT 0,   --                 = 2
    Core         INTEGER NOT NULL DEFAULT 0,   --                 = 3
    Full_Body    INTEGER NOT NULL DEFAULT 0,
    Heavy        INTEGER NOT NULL DEFAULT 0,   -- ExerciseFilter 3 = 1
    Medium       INTEGER NOT NULL DEFAULT 0,   --                 = 2
    Light        INTEGER NOT NULL DEFAULT 0,   --                 = 3
    Reps         INTEGER NOT NULL DEFAULT 1,   -- 1 = rep-counted exercise
    Has_Goals    INTEGER NOT NULL DEFAULT 0,   -- NewGymGoal picker
    RM_Goal      INTEGER NOT NULL DEFAULT 0    -- FragmentGoalsAddEx list
);

CREATE TABLE Tests (
    _id                      INTEGER PRIMARY KEY AUTOINCREMENT,
    Test_Name                TEXT NOT NULL,
    Body_Composition         INTEGER NOT NULL DEFAULT 0,
    General                  INTEGER NOT NULL DEFAULT 0,
    Girth                    INTEGER NOT NULL DEFAULT 0,
    Skinfold                 INTEGER NOT NULL DEFAULT 0,
    Flexibility              INTEGER NOT NULL DEFAULT 0,
    Agility                  INTEGER NOT NULL DEFAULT 0,
    Max_Power                INTEGER NOT NULL DEFAULT 0,
    Max_Strength             INTEGER NOT NULL DEFAULT 0,
    Sprint                   INTEGER NOT NULL DEFAULT 0,
    Local_Muscular_Endurance INTEGER NOT NULL DEFAULT 0,
    Anaerobic                INTEGER NOT NULL DEFAULT 0,
    Aerobic                  INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE RunningExercises (
    _id              INTEGER PRIMARY KEY AUTOINCREMENT,
    Running_Exercise TEXT NOT NULL,
    P1_Titles        INTEGER NOT NULL DEFAULT 0,
    Warm_Up          INTEGER NOT NULL DEFAULT 0,
    Work_Out_Titles  INTEGER NOT NULL DEFAULT 0,
    Work_Out_Ex      INTEGER NOT NULL DEFAULT 0,
    Cool_Down        INTEGER NOT NULL DEFAULT 0,
    Sprinting        INTEGER NOT NULL DEFAULT 0,
    Agility_Titles   INTEGER NOT NULL DEFAULT 0,
    Agility_Ex       INTEGER NOT NULL DEFAULT 0,
    Endurance        INTEGER NOT NULL DEFAULT 0,
    Technical_Drills INTEGER NOT NULL DEFAULT 0,
    Closed_Drills    INTEGER NOT NULL DEFAULT 0,
    Open_Drills      INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE RecoveryExercises (
    _id               INTEGER PRIMARY KEY AUTOINCREMENT,
    Recovery_Exercise TEXT NOT NULL
);

CREATE TABLE GymGoalsRM (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,   -- must equal RM (see GymGoals.RM_ID)
    RM  INTEGER NOT NULL
);

CREATE TABLE ExerciseFilter (
    _id          INTEGER PRIMARY KEY,        -- 1 category, 2 target area, 3 intensity
    Filter_Value INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE Settings (
    _id               INTEGER PRIMARY KEY,   -- single row, _id = 1
    Measurement_Units TEXT NOT NULL DEFAULT 'kg'   -- 'kg' or 'lb'
);

CREATE TABLE CopyAndPaste (
    _id               INTEGER PRIMARY KEY AUTOINCREMENT,
    CP_Section_ID     INTEGER NOT NULL UNIQUE,   -- only 1 is used
    Phase_ID          INTEGER,
    Week_ID           INTEGER,
    Session_Type_ID   INTEGER DEFAULT 0,
    Session_ID        INTEGER DEFAULT 0,
    Session_Status_ID INTEGER DEFAULT 0,
    Copy_Selected     INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE TestingSessions (
    _id         INTEGER PRIMARY KEY AUTOINCREMENT,
    Session_ID  INTEGER NOT NULL REFERENCES Sessions(_id) ON DELETE CASCADE,
    Test_ID     INTEGER NOT NULL,            -- Tests._id
    Sequence_ID INTEGER
);

CREATE TABLE GymSessions (
    _id              INTEGER PRIMARY KEY AUTOINCREMENT,
    Session_ID       INTEGER NOT NULL REFERENCES Sessions(_id) ON DELETE CASCADE,
    Gym_Exercise_ID  INTEGER NOT NULL,       -- GymExercises._id
    Sequence_ID      INTEGER,
    Current_Inserted TEXT DEFAULT 'False',
    Target_Weight    REAL    DEFAULT 0,
    Target_Sets      INTEGER DEFAULT 0,
    Target_Reps      INTEGER DEFAULT 0,
    Target_Duration  INTEGER DEFAULT 0       -- not in AssetHelper; FragmentLoggingDay:235
);

CREATE TABLE RunningSessions (
    _id                 INTEGER PRIMARY KEY AUTOINCREMENT,
    Session_ID          INTEGER NOT NULL REFERENCES Sessions(_id) ON DELETE CASCADE,
    Running_Exercise_ID INTEGER NOT NULL,    -- RunningExercises._id
    Sequence_ID         INTEGER,
    Target_Duration     INTEGER DEFAULT 0,
    Target_Distance     INTEGER DEFAULT 0,
    Target_Sets         INTEGER DEFAULT 0,
    Target_Reps         INTEGER DEFAULT 0,
    Target_Rest         TEXT,                -- free text in the designer
    Target_Level        INTEGER DEFAULT 0,
    [Target_Work:Rest]  TEXT                 -- e.g. '1:2'
);

CREATE TABLE RecoverySessions (
    _id                  INTEGER PRIMARY KEY AUTOINCREMENT,
    Session_ID           INTEGER NOT NULL REFERENCES Sessions(_id) ON DELETE CASCADE,
    Recovery_Exercise_ID INTEGER NOT NULL,   -- RecoveryExercises._id
    Sequence_ID          INTEGER,
    Target_Duration      INTEGER DEFAULT 0
);

CREATE TABLE GymTargets (
    _id               INTEGER PRIMARY KEY AUTOINCREMENT,
    Gym_Session_Ex_ID INTEGER NOT NULL REFERENCES GymSessions(_id) ON DELETE CASCADE,
    Target_Set        INTEGER,
    Target_Weight     REAL    DEFAULT 0,
    Target_Reps       INTEGER DEFAULT 0,
    Checked           INTEGER NOT NULL DEFAULT 0   -- read, never written
);

CREATE TABLE GymProgress (
    _id               INTEGER PRIMARY KEY AUTOINCREMENT,
    Gym_Session_Ex_ID INTEGER NOT NULL REFERENCES GymSessions(_id) ON DELETE CASCADE,
    Reps              TEXT,                  -- FragmentLoggingDay path
    Weight            TEXT,                  -- FragmentLoggingDay path
    [Reps(int)]       INTEGER DEFAULT 0,     -- FragmentGymLogEntry path, read by progress screens
    [Weight(int)]     REAL    DEFAULT 0,     -- holds doubles (62.5)
    [Set]             INTEGER,
    Sequence_ID       INTEGER,               -- written, never read
    Checked           INTEGER NOT NULL DEFAULT 0,  -- read, never written
    Duration          TEXT,                  -- only for FragmentLoggingDay:237
    Time              TEXT                   -- only for FragmentLoggingDay:238
    -- NO Date column on purpose: with it, FragmentGymLogEntry:360-372
    -- ("GROUP BY Date ORDER BY Date") fails with "ambiguous column name: Date".
);

CREATE TABLE RunningProgress (
    _id                   INTEGER PRIMARY KEY AUTOINCREMENT,
    Running_Session_Ex_ID INTEGER NOT NULL REFERENCES RunningSessions(_id) ON DELETE CASCADE,
    Reps                  TEXT,
    Duration              TEXT,
    Completed             INTEGER DEFAULT 0, -- Boolean -> 1/0
    Date                  TEXT,              -- yyyy-MM-dd
    Time                  TEXT               -- not in AssetHelper; FragmentLoggingDay:550
);

CREATE TABLE RecoveryProgress (
    _id                    INTEGER PRIMARY KEY AUTOINCREMENT,
    Recovery_Session_Ex_ID INTEGER NOT NULL REFERENCES RecoverySessions(_id) ON DELETE CASCADE,
    Completed              INTEGER DEFAULT 0,
    Date                   TEXT,
    Duration               TEXT,             -- not in AssetHelper; FragmentLoggingDay:293
    Time                   TEXT              -- not in AssetHelper; FragmentLoggingDay:294
);

CREATE TABLE TestProgress (
    _id                INTEGER PRIMARY KEY AUTOINCREMENT,
    Test_Session_Ex_ID INTEGER NOT NULL REFERENCES TestingSessions(_id) ON DELETE CASCADE,
    Result             TEXT,
    Date               TEXT
);

CREATE TABLE GymGoals (
    _id                INTEGER PRIMARY KEY AUTOINCREMENT,
    Gym_Exercise_ID    INTEGER NOT NULL,      -- GymExercises._id
    RM_ID              INTEGER,               -- joined to GymGoalsRM._id; holds the rep count
    Weight             REAL,
    Date_Added         TEXT,                  -- yyyy-MM-dd
    Date_Recent_Viewed TEXT,                  -- written, never read
    Date_Goal          TEXT,                  -- yyyy-MM-dd (or unpadded yyyy-M-d)
    Checked            INTEGER NOT NULL DEFAULT 0   -- read, never written
);

-- default calendar program (hard-coded _id = 1 everywhere)
INSERT INTO TrainingProgramNames (_id, TP_Type_ID, Training_Program_Name, Start_Date, Current_TP, Program_Mode, Date_Created)
VALUES (1, 0, 'Training Calendar', NULL, 'True', 1, NULL);

-- singleton rows
INSERT INTO Settings (_id, Measurement_Units) VALUES (1, 'kg');
INSERT INTO ExerciseFilter (_id, Filter_Value) VALUES (1, 0), (2, 0), (3, 0);
INSERT INTO CopyAndPaste (_id, CP_Section_ID, Phase_ID, Week_ID, Session_Type_ID, Session_ID, Session_Status_ID, Copy_Selected)
VALUES (1, 1, NULL, NULL, 0, 0, 0, 0);

-- RM lookup: _id must equal RM (NewGymGoal stores the rep count as RM_ID)
INSERT INTO GymGoalsRM (_id, RM) VALUES (1,1),(2,2),(3,3),(4,4),(5,5),(6,6),(8,8),(10,10),(12,12),(15,15);

-- gym exercises
INSERT INTO GymExercises (_id, Gym_Exercise, Free_Weights, Machine, Body_Weight, Plyometrics, Kettle_Bell, Swiss_Ball, Lower, Upper, Core, Full_Body, Heavy, Medium, Light, Reps, Has_Goals, RM_Goal) VALUES
 (1, 'Back Squat',        1,0,0,0,0,0, 1,0,0,0, 1,0,0, 1, 1,1),
 (2, 'Bench Press',       1,0,0,0,0,0, 0,1,0,0, 1,0,0, 1, 1,1),
 (3, 'Leg Press',         0,1,0,0,0,0, 1,0,0,0, 0,1,0, 1, 0,0),
 (4, 'Push-up',           0,0,1,0,0,0, 0,1,0,0, 0,0,1, 1, 0,0),
 (5, 'Plank',             0,0,1,0,0,0, 0,0,1,0, 0,0,1, 0, 0,0),
 (6, 'Box Jump',          0,0,0,1,0,0, 1,0,0,0, 0,1,0, 1, 0,0),
 (7, 'Kettlebell Swing',  0,0,0,0,1,0, 0,0,0,1, 0,1,0, 1, 0,0),
 (8, 'Swiss Ball Crunch', 0,0,0,0,0,1, 0,0,1,0, 0,0,1, 1, 0,0);

-- tests: one per category column used by FragmentLoggingDay
INSERT INTO Tests (_id, Test_Name, Body_Composition, General, Girth, Skinfold, Flexibility, Agility, Max_Power, Max_Strength, Sprint, Local_Muscular_Endurance, Anaerobic, Aerobic) VALUES
 (1,  'Body Mass',               1,1,0,0, 0,0,0,0,0,0,0,0),
 (2,  'Waist Girth',             1,0,1,0, 0,0,0,0,0,0,0,0),
 (3,  'Sum of 7 Skinfolds',      1,0,0,1, 0,0,0,0,0,0,0,0),
 (4,  'Sit and Reach',           0,0,0,0, 1,0,0,0,0,0,0,0),
 (5,  'T-Test',                  0,0,0,0, 0,1,0,0,0,0,0,0),
 (6,  'Vertical Jump',           0,0,0,0, 0,0,1,0,0,0,0,0),
 (7,  '1RM Back Squat',          0,0,0,0, 0,0,0,1,0,0,0,0),
 (8,  '10 m Sprint',             0,0,0,0, 0,0,0,0,1,0,0,0),
 (9,  'Push-up Test',            0,0,0,0, 0,0,0,0,0,1,0,0),
 (10, 'Running Anaerobic Sprint Test', 0,0,0,0, 0,0,0,0,0,0,1,0),
 (11, 'Multi-stage Fitness Test',0,0,0,0, 0,0,0,0,0,0,0,1);

-- running exercise tree
INSERT INTO RunningExercises (_id, Running_Exercise, P1_Titles, Warm_Up, Work_Out_Titles, Work_Out_Ex, Cool_Down, Sprinting, Agility_Titles, Agility_Ex, Endurance, Technical_Drills, Closed_Drills, Open_Drills) VALUES
 (1,  'Warm Up',          1,0,0,0,0,0,0,0,0,0,0,0),
 (2,  'Work Out',         1,0,0,0,0,0,0,0,0,0,0,0),
 (3,  'Cool Down',        1,0,0,0,0,0,0,0,0,0,0,0),
 (4,  'Sprinting',        0,0,1,0,0,0,0,0,0,0,0,0),
 (5,  'Agility',          0,0,1,0,0,0,0,0,0,0,0,0),
 (6,  'Endurance',        0,0,1,0,0,0,0,0,0,0,0,0),
 (7,  'Technical drills', 0,0,0,0,0,0,1,0,0,0,0,0),
 (8,  'Closed drills',    0,0,0,0,0,0,1,0,0,0,0,0),
 (9,  'Open drills',      0,0,0,0,0,0,1,0,0,0,0,0),
 (10, 'Easy Jog',         0,1,0,0,0,0,0,0,0,0,0,0),
 (11, 'Flying 30 m',      0,0,0,1,0,1,0,0,0,0,0,0),
 (12, 'Ladder Drill',     0,0,0,1,0,0,0,1,0,1,0,0),
 (13, '5-10-5 Shuttle',   0,0,0,1,0,0,0,1,0,0,1,0),
 (14, 'Mirror Drill',     0,0,0,1,0,0,0,1,0,0,0,1),
 (15, 'Interval Run',     0,0,0,1,0,0,0,0,1,0,0,0),
 (16, 'Walk',             0,0,0,0,1,0,0,0,0,0,0,0);

INSERT INTO RecoveryExercises (_id, Recovery_Exercise) VALUES
 (1, 'Foam Rolling'),
 (2, 'Static Stretching');

PRAGMA user_version = 1;
