package game.database.setup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Opens (creating it when missing) the game's own database file. */
public final class DatabaseInitializer {
    static final String NAME = "game.db";

    private DatabaseInitializer() {
    }

    public static SQLiteDatabase init(Context context) {
        return context.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null);
    }
}
