package jaltato.w3engineers.com.jaltato.RoomDatabase;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {WallPapaerDataEntity.class}, version = 1, exportSchema = false)
public abstract class AppdataBase extends RoomDatabase {

    public abstract RoomDao roomDao();
}
