/*
 * Shows the start screen and, on Start, reads the two radio groups, builds a BoardView with that
 * level and side, and makes it the whole content. ScoreStore is set up first so that the board can
 * read stored records.
 */
package jp.talvilia.reversi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

// 開始画面：レベルと先手・後手を選んで盤面を表示する
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScoreStore.init(getApplicationContext());
        setContentView(R.layout.activity_main);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int levelId = ((RadioGroup) findViewById(R.id.level)).getCheckedRadioButtonId();
                int sideId = ((RadioGroup) findViewById(R.id.side)).getCheckedRadioButtonId();
                BoardView board = new BoardView(MainActivity.this);
                // Any level but 2 or 3, or none checked, gives 1; any side but white gives black
                // (1).
                board.setLevel(levelId == R.id.level3 ? 3 : levelId == R.id.level2 ? 2 : 1);
                board.setPlayer(sideId == R.id.white ? 2 : 1);
                setContentView(board);
            }
        });
    }
}
