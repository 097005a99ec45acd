package jaltato.w3engineers.com.jaltato.RoomDatabase;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Saved wallpapers, keyed by the full image's file name.
 */
@Dao
public interface RoomDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addUser(WallPapaerDataEntity wallPapaerDataEntity);

    @Query("SELECT * FROM WallPapaerDataEntity")
    List<WallPapaerDataEntity> getAllData();

    @Delete
    void deleteWallPaperDetails(WallPapaerDataEntity wallPapaerDataEntity);

    @Update
    void updateWallpaperData(WallPapaerDataEntity wallPapaerDataEntity);

    @Query("SELECT * FROM WallPapaerDataEntity WHERE wallpaperID = :wallpaperId LIMIT 1")
    WallPapaerDataEntity checkIfWallpaperAlreadySaved(int wallpaperId);
}
