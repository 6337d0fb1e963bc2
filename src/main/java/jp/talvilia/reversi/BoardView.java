/*
 * Runs a 6×6 Reversi game between a human using touch input and a computer opponent, drawn on a
 * SurfaceView. surfaceCreated sizes the layout, builds the arrays, reloads stored win, loss and
 * draw counts, sets up the opening position and starts a worker thread. The worker repeats
 * playTurn, drawBoard and sleepFrame every 200 ms, while onTouchEvent on the UI thread applies the
 * human's moves. Both sides use countFlips and flipDiscs on the shared board, then call
 * updateState and hand over the turn. The computer's searches write trial stones into board and
 * restore it afterwards. Several methods hand back their result through fields (flipCount,
 * evalScore, level2Score, level3Score), which callers read right after the call.
 */
package jp.talvilia.reversi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

/**
 * SurfaceHolder.Callback supplies the surface lifecycle that creates and stops the game, and
 * Runnable is the body of the worker thread's frame loop.
 */
public class BoardView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * The worker thread loops only while this field still refers to it, so surfaceDestroyed stops
     * it by setting the field to null.
     */
    private Thread thread;
    private SurfaceHolder holder;
    private int width, height;   // ディスプレイのサイズ（割合計算用）
    private int boardTop;        // 盤面上部の文字列領域の高さ
    /**
     * Set to width / 7 so that six cells plus a half-cell margin on each side fill the screen
     * width.
     */
    private int cellSize;        // マスのサイズ
    
    /**
     * Chooses moveLevel1, moveLevel2 or moveLevel3 and indexes the result arrays as level-1, so it
     * must be 1 to 3 when a game result is recorded.
     */
    int level;     // レベル（1-3）
    /**
     * The human's colour (1 black, 2 white). playTurn moves only on the other colour's turn and
     * onTouchEvent only on this colour's turn.
     */
    int player;    // 先手（1）か後手（2）か

    /**
     * Indexed [column][row] with only 1..6 used, holding 0 for empty, 1 for black and 2 for white.
     * The computer's search also places trial stones here and restores the board afterwards.
     */
    int[][] board;          // 石の配置
    int blackCount;         // 石の数
    int whiteCount;
    int turn;               // 1:黒の番、2:白の番
    /**
     * Output of countFlips; callers read it right after the call because hasNoMoves and every
     * search overwrite it.
     */
    int flipCount;          // 裏返す石の数
    private String message;         // 盤上の文字列
    boolean gameOver;       // ゲーム終了か否か
    /**
     * False until the first tap on the board, and set back to false by resetGame.
     */
    boolean started;        // 新しい試合が開始されたか
    /**
     * True while drawBoard holds the canvas; playTurn does nothing in the meantime.
     */
    boolean drawing;        // 盤面を描画中か否か
    private long lastFrameTime;     // 前の画面表示を行った時刻
    /**
     * Set by playTurn when the human to move has no legal move; onTouchEvent then accepts a tap on
     * any board cell as a pass.
     */
    boolean mustPass;       //パスが必須のとき

    /**
     * drawBoard reads only this copy, so the trial placements the search writes into board are
     * never drawn; snapshotBoard refreshes it after each real move.
     */
    int[][] shownBoard;     // 表示中の石の配置

    /**
     * Each array is indexed by level-1, loaded from ScoreStore in initValues and written back when
     * a game ends.
     */
    int[] drawCounts = new int[3];   // 引き分けの回数
    int[] winCounts = new int[3];    // 勝ちの回数
    int[] loseCounts = new int[3];   // 負けの回数
    /**
     * drawBoard runs on every frame, so this flag makes one finished game count only once;
     * resetGame clears it.
     */
    boolean resultSaved = false;   // 現ゲームの結果を保存済みか否か

    Random random = new Random();    // 評価時のゆらぎのための乱数

    // 評価関数での重み付け
    int cornerWeight;   // 四隅の重み
    int cSquareWeight;   // Ｃ打ちの重み
    int xSquareWeight;   // Ｘ打ち
    int outerWeight;    // 外周の重み
    int innerWeight;    // 盤の内側
    /**
     * With this many stones or more on the board, evaluate switches from positional weights to a
     * plain stone count.
     */
    int evalStoneLimit;  // 重み付けの効果が終了する石の数
    int lateStoneWeight; // 終盤の石の重み
    /**
     * Below this stone count, evaluate replaces the fixed weight of every cell except corners and
     * X-squares with a random 0 to 5.
     */
    int randomStoneLimit; // 評価関数にゆらぎを導入する石の数
    int randomRange;     // ゆらぎの幅
    
    /**
     * evalScore, level2Score and level3Score are results of evaluate, searchLevel2 and
     * searchLevel3; nested calls overwrite them, so callers read them immediately.
     */
    int evalScore;     // 評価関数（静的評価）の得点
    int level2Score;   // レベル2での得点
    int level3Score;   // レベル3での得点
    /**
     * The computer's colour, set in initValues from player; every score is taken from this
     * colour's side, so positive favours the computer.
     */
    int myColor;       // 先読み中の自分の石の色
    int oppColor;      // 先読み中の相手の石の色

    /**
     * Only registers the surface callbacks; the arrays and game state are created later in
     * surfaceCreated.
     */
    public BoardView(Context context) {
        super(context);

        holder = getHolder();
        // コールバックするクラスを登録
        holder.addCallback(this);
    }
    
    /**
     * Draws the score line, the message, the board from shownBoard and any start or result
     * overlay, recording a finished game's result on its first drawn frame. It is called each
     * frame from run and after a human move from onTouchEvent.
     */
    private void drawBoard() {
        drawing = true;

        // 描画用のツールの準備
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (holder == null) return;
        Canvas canvas = holder.lockCanvas();
        
        // 画面を黒で塗りつぶす
        canvas.drawColor(Color.BLACK);

        // 文字列の表示
        paint.setColor(Color.WHITE);
        paint.setTextSize(scaleY(30));
        paint.setTypeface(Typeface.MONOSPACE);
        // Positions use a 480×800 design scaled by scaleX and scaleY; on a 1080-pixel-wide screen
        // scaleX(120) gives 270.
        canvas.drawText("Lv."+level, scaleX(5), scaleY(30), paint);
        canvas.drawText("B:"+blackCount+" - W:"+whiteCount, scaleX(120), scaleY(30), paint);
        // Centred horizontally: x is half of the screen width minus the measured text width.
        canvas.drawText(message, (width-paint.measureText(message))/2, scaleY(72), paint);
        
        /******************
         *  盤面の作成
         ******************/
        // 基準点の作成
        int x_base = cellSize / 2;
        int y_base = boardTop + cellSize;
        
        // 盤面の生成
        paint.setColor(Color.GREEN);
        canvas.drawRect(x_base, y_base, 
                           x_base + cellSize * 6,
                           y_base + cellSize * 6, paint);
        
        // 縦横罫線の描画
        paint.setColor(Color.BLACK);
        // Only the five interior lines are drawn, since the rectangle's edges form the outer
        // border.
        for (int i = 1; i < 6; i++) {
        	canvas.drawLine(x_base, y_base+cellSize*i,
            		                x_base+cellSize*6, y_base+cellSize*i, paint);
        	canvas.drawLine(x_base+cellSize*i, y_base,
            		                x_base+cellSize*i, y_base+cellSize*6, paint);
        }

        /*****************
         *  石の描画
         *****************/
        for (int i = 1; i < 7; i++) {
        	paint.setStrokeWidth(2);
        	for (int j = 1; j < 7; j++) {
                if (shownBoard[i][j] == 0) {
                	continue;
                }
                // Value 1 is black with a white outline and any other non-zero value is white with
                // a black outline; the outline is drawn first and the fill drawn over it, so only
                // the outer edge of the ring stays visible.
                if (shownBoard[i][j] == 1) {
                   	paint.setColor(Color.WHITE);
                   	paint.setStyle(Paint.Style.STROKE);
                   	canvas.drawCircle(i * cellSize, boardTop + (float) (cellSize * (j + 0.5)),
                    		              x_base - 6, paint);
                   	paint.setColor(Color.BLACK);
                   	paint.setStyle(Paint.Style.FILL);
                   	canvas.drawCircle(i * cellSize, boardTop + (float) (cellSize * (j + 0.5)),
                    		              x_base - 6, paint);
                } else {
                	paint.setColor(Color.BLACK);
                	paint.setStyle(Paint.Style.STROKE);
                   	canvas.drawCircle(i * cellSize, boardTop + (float) (cellSize * (j + 0.5)),
                    		              x_base - 6, paint);
                   	paint.setColor(Color.WHITE);
                   	paint.setStyle(Paint.Style.FILL);
                   	canvas.drawCircle(i * cellSize, boardTop + (float) (cellSize * (j + 0.5)),
                    		              x_base - 6, paint);
                }
            }
        }

        // The start prompt stays over the board until the first tap sets started.
        if (!started) {
            drawMessage(canvas, paint, getResources().getString(R.string.msg_start));
        }
        
        // Each frame after the game ends shows the result again, but only the first such frame
        // updates the counts, because of resultSaved.
        if (gameOver) {
            String str;
            int w = winner();
            // ゲームの決着がついたときの盤上メッセージを取得
            if (w == 1) {
                str = getResources().getString(R.string.msg_bwin);
                if (!resultSaved) {
                    // A black win is a win for the human only when player is 1; otherwise it
                    // counts as a loss at this level.
                    if (player == 1) {
                        winCounts[level-1]++;
                    } else {
                        loseCounts[level-1]++;
                    }
                    resultSaved = true;
                    // 成績を保存
                    ScoreStore.put(getResources().getString(R.string.msg_win)+(level-1), winCounts[level-1]);
                    ScoreStore.put(getResources().getString(R.string.msg_lose)+(level-1), loseCounts[level-1]);
                }
            } else if (w == 2) {
                str = getResources().getString(R.string.msg_wwin);
                if (!resultSaved) {
                    if (player == 2) {
                        winCounts[level-1]++;
                    } else {
                        loseCounts[level-1]++;
                    }
                    resultSaved = true;
                    // 成績を保存
                    ScoreStore.put(getResources().getString(R.string.msg_win)+(level-1), winCounts[level-1]);
                    ScoreStore.put(getResources().getString(R.string.msg_lose)+(level-1), loseCounts[level-1]);
                }
            } else {
                str = getResources().getString(R.string.msg_draw);
                if (!resultSaved) {
                    // A draw changes and saves only the draw count.
                    drawCounts[level-1]++;
                    resultSaved = true;
                    // 成績を保存
                    ScoreStore.put(getResources().getString(R.string.msg_draw)+(level-1), drawCounts[level-1]);
                }
            }
            drawMessage(canvas, paint, str);
        }
        holder.unlockCanvasAndPost(canvas);
        drawing = false;
    }

    // 石の裏返しを行う
    private void flipDiscs(int x, int y, int color) {
    	int rivalColor;

    	// 指定地点に石が存在する場合は処理しない
    	if (board[x][y] != 0) return;
    	// 石の自分の石の色と相手の石の色と決定する
        if (color == 1) {
           	rivalColor = 2;
        } else {
           	// Any colour other than 1 is treated as white.
           	color = 2;
           	rivalColor = 1;
        }
        // 左に同色の石があるか調べる
        int n = 0;
        // The bound x > n + 1 keeps the index x-n-1 at 1 or more, so row and column 0 of board are
        // never read.
        while (x > n + 1 && board[x-n-1][y] == rivalColor) {
        	n++;
        }
        // 左に同色の石があり、間に1枚以上の石があったら裏返す
        if (x > n + 1 && board[x-n-1][y] == color && n > 0) {
        	for (int i = 0; i <= n; i++) {
        		board[x-i][y] = color;
        	}
        }
        // 右に同色の石があるか調べる
        n = 0;
        // The bound x+n+1 < 7 keeps the index at 6 or less, the last playable column.
        while (x+n+1 < 7 && board[x+n+1][y] == rivalColor) {
        	n++;
        }
        // 右に同色の石があり、間に1枚以上の石があったら裏返す
        if (x+n+1 < 7 && board[x+n+1][y] == color && n > 0) {
        	for (int i = 0; i <= n; i++) {
        		board[x+i][y] = color;
        	}
        }
        // 上に同色の石があるか調べる
        n = 0;
        while (y > n + 1 && board[x][y-n-1] == rivalColor) {
        	n++;
        }
        // 上に同色の石があり、間に1枚以上の石があったら裏返す
        if (y > n + 1 && board[x][y-n-1] == color && n > 0) {
        	for (int i = 0; i <= n; i++) {
        		board[x][y-i] = color;
        	}
        }
        // 下に同色の石があるか調べる
        n = 0;
        while (y+n+1 < 7 && board[x][y+n+1] == rivalColor) {
        	n++;
        }
        // 下に同色の石があり、間に1枚以上の石があったら裏返す
        if (y+n+1 < 7 && board[x][y+n+1] == color && n > 0) {
        	for (int i = 0; i <= n; i++) {
        		board[x][y+i] = color;
        	}
        }
        // 左上に同色の石があるか調べる
        n = 0;
        // Diagonal walks check both coordinates, so they stop at whichever edge comes first.
        while (x > n + 1 && y > n + 1 && board[x-n-1][y-n-1] == rivalColor) {
        	n++;
        }
        // 左上に同色の石があり、間に1枚以上の石があったら裏返す
        if (x > n + 1 && y > n + 1 && board[x-n-1][y-n-1] == color && n > 0) {
         	for (int i = 0; i <= n; i++) {
            		board[x-i][y-i] = color;
        	}
        }
        // 左下に同色の石があるか調べる
        n = 0;
        while (x > n + 1 && y+n+1 < 7 && board[x-n-1][y+n+1] == rivalColor) {
        	n++;
        }
        // 左下に同色の石があり、間に1枚以上の石があったら裏返す
        if (x > n + 1 && y+n+1 < 7 && board[x-n-1][y+n+1] == color && n > 0) {
         	for (int i = 0; i <= n; i++) {
            		board[x-i][y+i] = color;
        	}
        }
        // 右上に同色の石があるか調べる
        n = 0;
        while (x+n+1 < 7 && y > n + 1 && board[x+n+1][y-n-1] == rivalColor) {
        	n++;
        }
        // 右上に同色の石があり、間に1枚以上の石があったら裏返す
        if (x+n+1 < 7 && y > n + 1 && board[x+n+1][y-n-1] == color && n > 0) {
         	for (int i = 0; i <= n; i++) {
            		board[x+i][y-i] = color;
        	}
        }
        // 右下に同色の石があるか調べる
        n = 0;
        while (x+n+1 < 7 && y+n+1 < 7 && board[x+n+1][y+n+1] == rivalColor) {
        	n++;
        }
        // 右下に同色の石があり、間に1枚以上の石があったら裏返す
        if (x+n+1 < 7 && y+n+1 < 7 && board[x+n+1][y+n+1] == color && n > 0) {
         	for (int i = 0; i <= n; i++) {
            		board[x+i][y+i] = color;
        	}
        }
    }
    
    /**
     * The black box spans columns 1.5 to 5.5 cells (board centre 3.5) and 3.6 to 4.4 cells below
     * boardTop (board centre 4.0), with a white outline 0.1 cell inside it. Paint is left white
     * with FILL style.
     */
    private void drawMessage(Canvas canvas, Paint paint, String str) {
        paint.setColor(Color.BLACK);
        canvas.drawRect((float) (cellSize * 1.5), (float) (boardTop + cellSize * 3.6),
                        (float) (cellSize * 5.5), (float) (boardTop + cellSize * 4.4),
                        paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect((float) (cellSize * 1.6), (float) (boardTop + cellSize * 3.7),
                        (float) (cellSize * 5.4), (float) (boardTop + cellSize * 4.3),
                        paint);
        paint.setStyle(Paint.Style.FILL);
        // The baseline at 4.18 cells places the text inside the box, centred across the screen
        // width.
        canvas.drawText(str, (width-paint.measureText(str))/2,
                        (float) (boardTop + cellSize * 4.18), paint);
    }
    
    /**
     * Returns false at the first empty cell where color would flip at least one stone. It leaves
     * flipCount set by its last check.
     */
    private boolean hasNoMoves(int color) {  // 返し方のある手があるかどうかを調べる
        for (int i = 1; i < 7; i++) {
           	for (int j = 1; j < 7; j ++) {
                countFlips(i, j, color);
                if (flipCount > 0) {
                	return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Sleeps for what remains of the frame period: with frameTime 200 and 70 ms spent since the
     * last frame, it sleeps 130 ms.
     */
    private void sleepFrame(long frameTime) {
        long elapsedTime = SystemClock.uptimeMillis() - lastFrameTime;
        long sleepTime = frameTime - elapsedTime;
        // When the pass overran the period, no sleep is done; Thread.sleep would reject a negative
        // value.
        if (sleepTime >= 0) {
            try { 
                Thread.sleep(sleepTime); 
            }
            catch (Exception e){}
        }
        // Taken after the sleep, so the next frame measures only its own work.
        lastFrameTime = SystemClock.uptimeMillis();
    }
    
    /**
     * Scales from an 800-pixel design height, multiplying before dividing to keep integer
     * precision: with height 1920, scaleY(30) is 72.
     */
    private int scaleY(int dimension) {   // ディスプレイの縦のサイズの割合を返す
        return dimension * height / 800;
    }
    
    /**
     * Scales from a 480-pixel design width: with width 1080, scaleX(5) is 5·1080/480 = 11 after
     * truncation.
     */
    private int scaleX(int dimension) {   // ディスプレイの横のサイズの割合を返す
        return dimension * width / 480;
    }

    /**
     * Sets the evaluation weights and colours, creates fresh arrays and reloads the stored
     * results. surfaceCreated calls it before resetGame, which writes into board.
     */
    private void initValues() {

        // 評価関数の値を設定
        cornerWeight = 20;
        cSquareWeight = 2;
        xSquareWeight = -3;
        outerWeight = 4;
        innerWeight = 1;
        evalStoneLimit = 34;
        lateStoneWeight = 1;
        randomStoneLimit = 14;
        randomRange = 5;

        // 自分と相手の石の色を決める
        if (player % 2 == 1) {
            myColor = 2;
            oppColor = 1;
        } else {
            myColor = 1;
            oppColor = 2;
        }
        
        // 盤面の作成
        board = new int[7][7];
        shownBoard = new int[7][7];

        // その他諸変数の初期化
        drawing = false;
        mustPass = false;

        // 保存されている成績を成績表に移す
        for (int i = 0; i < 3; i++) {
            winCounts[i] = ScoreStore.get(getResources().getString(R.string.msg_win)+i);
            loseCounts[i] = ScoreStore.get(getResources().getString(R.string.msg_lose)+i);
            drawCounts[i] = ScoreStore.get(getResources().getString(R.string.msg_draw)+i);
        }
    }
        
    // 石の裏返し枚数のカウント
        private void countFlips(int x, int y, int color) {
        	int rivalColor;

        	// Reset before the early return, so an occupied cell reports 0.
        	flipCount = 0;  // カウンタをリセット
        	// 指定地点に石が存在する場合は処理しない
        	if (board[x][y] != 0) {
        		return;
        	}
        	// 石の自分の石の色と相手の石の色と決定する
        	if (color == 1) {
        		rivalColor = 2;
        	} else {
                color = 2;
                rivalColor = 1;
        	}
        	// 左に同色の石があるか調べる
        	int n = 0;
        	while (x > n + 1 && board[x-n-1][y] == rivalColor) {
        		n++;
        	}
        	// 左に同色の石があったら間の石をカウントする
        	if (x > n + 1 && board[x-n-1][y] == color) {
        		flipCount += n;
        	}
        	// 右に同色の石があるか調べる
        	n = 0;
        	while (x+n+1 < 7 && board[x+n+1][y] == rivalColor) {
        		n++;
        	}
        	// 右に同色の石があったら間の石をカウントする
        	if (x+n+1 < 7 && board[x+n+1][y] == color) {
        		flipCount += n;
        	}
        	// 上に同色の石があるか調べる
        	n = 0;
        	while (y > n + 1 && board[x][y-n-1] == rivalColor) {
        		n++;
        	}
        	// 上に同色の石があったら間の石をカウントする
        	if (y > n + 1 && board[x][y-n-1] == color) {
        		flipCount += n;
        	}
        	// 下に同色の石があるか調べる
        	n = 0;
        	while (y+n+1 < 7 && board[x][y+n+1] == rivalColor) {
        		n++;
        	}
        	// 下に同色の石があったら間の石をカウントする
        	if (y+n+1 < 7 && board[x][y+n+1] == color) {
        		flipCount += n;
        	}
        	// 左上に同色の石があるか調べる
        	n = 0;
        	while (x > n + 1 && y > n + 1 && board[x-n-1][y-n-1] == rivalColor) {
        		n++;
        	}
        	// 左上に同色の石があったら間の石をカウントする
        	if (x > n + 1 && y > n + 1 && board[x-n-1][y-n-1] == color) {
        		flipCount += n;
        	}
        	// 左下に同色の石があるか調べる
        	n = 0;
        	while (x > n + 1 && y+n+1 < 7 && board[x-n-1][y+n+1] == rivalColor) {
        		n++;
        	}
        	// 左下に同色の石があったら間の石をカウントする
        	if (x > n + 1 && y+n+1 < 7 && board[x-n-1][y+n+1] == color) {
        		flipCount += n;
        	}
        	// 右上に同色の石があるか調べる
        	n = 0;
        	while (x+n+1 < 7 && y > n + 1 && board[x+n+1][y-n-1] == rivalColor) {
        		n++;
        	}
        	// 右上に同色の石があったら間の石をカウントする
        	if (x+n+1 < 7 && y > n + 1 && board[x+n+1][y-n-1] == color) {
        		flipCount += n;
        	}
        	// 右下に同色の石があるか調べる
        	n = 0;
        	while (x+n+1 < 7 && y+n+1 < 7 && board[x+n+1][y+n+1] == rivalColor) {
        		n++;
        	}
        	// 右下に同色の石があったら間の石をカウントする
        	if (x+n+1 < 7 && y+n+1 < 7 && board[x+n+1][y+n+1] == color) {
        		flipCount += n;
        	}
        }

        /**
         * Copies only the playing area 1..6; call it after each real move so drawing shows the new
         * position.
         */
        private void snapshotBoard() {
        	for (int i = 1; i < 7; i++) {
        		for (int j = 1; j < 7; j++) {
        			shownBoard[i][j] = board[i][j];
        		}
        	}
        }
        
        // ゲームの盤面を変化させる場合（コンピュータの手）
        private void playTurn() {
            // 描画中なら何もせずリターン
            if (drawing) return;
            // ゲームが始まっていなければ何もせずリターン
        	if (!started) return;
            // 既にゲームが終了していたら何もせずリターン
        	if (gameOver) return;
        	// 黒の手なら
        	if (turn == 1) {
                // プレイヤーが白なら
        	    if (player != 2) return;
                if (level == 1) {
                    moveLevel1();
                } else if (level == 2) {
                    moveLevel2();
                } else if (level == 3) {
                    moveLevel3();
                }
        		// 盤面をコピー
        		snapshotBoard();
        		// 現在の状況を設定
        		updateState();
        		// The message is cleared so only the result overlay shows, and the turn is not
        		// switched.
        		if (gameOver) {
        			message = "";
        			return;
        		}
        		// 白のターンへ移行
        		turn = 2;
        		// If the human now has no legal move, the message announces a pass and the next
        		// tap on the board passes.
        		mustPass = hasNoMoves(2);
        		if (mustPass) {
                    message = getResources().getString(R.string.msg_wpass);
                    return;
        		}
        		message = getResources().getString(R.string.msg_wturn);
        	
        	// 白の手なら
        	} else {
                // プレイヤーが黒なら
        	    if (player != 1) return;
                if (level == 1) {
                    moveLevel1();
                } else if (level == 2) {
                    moveLevel2();
                } else if (level == 3) {
                    moveLevel3();
                }
        		// 盤面をコピー
        		snapshotBoard();
        		// 現在の状況を設定
        		updateState();
        		if (gameOver) {
        			message = "";
        			return;
        		}
        		// 黒のターンへ移行
        		turn = 1;
        		mustPass = hasNoMoves(1);
        		if (mustPass) {
                    message = getResources().getString(R.string.msg_bpass);
                    return;
        		}
        		message = getResources().getString(R.string.msg_bturn);
        	}
    	}
    
        /**
         * Scores board from myColor's side. Below 14 stones, corners count ±20, X-squares ±3
         * against the owner and other stones a random 0 to 5; from 14 to 33 stones, fixed weights
         * are used (corner 20, C-square 2, X-square −3, other edge 4, inner 1); from 34 stones,
         * each stone counts ±1. The magnitude never exceeds 152, well clear of the 499 and 500
         * markers the searches use.
         */
        private void evaluate() {
            int stoneCount = 0;
            for (int i = 1; i < 7; i++) {
        		for (int j = 1; j < 7; j++) {
        			if (board[i][j] != 0) stoneCount++;
                }
            }

	evalScore = 0;
	// Example with 20 stones: a computer stone on (1,1) and an opponent stone on (2,2) add 20 + 3
	// = 23.
	if (stoneCount < evalStoneLimit) {
             for (int i = 1; i < 7; i++) {
                 for (int j = 1; j < 7; j++) {
                     // 四隅
                     if ((i == 1 && j == 1) || (i == 1 && j == 6)
                	|| (i == 6 && j == 1) || (i == 6 && j == 6)) {
                	  if (board[i][j] == myColor) {
                	      evalScore += cornerWeight;
                	  } else if (board[i][j] == oppColor) {
                	      evalScore -= cornerWeight;
                	  } 
        	    // 四隅を除く辺のＣ打ち
                     } else if ((i == 1 && j == 2) || (i == 2 && j == 1)) {
                	  // Random values make early choices among similar moves vary from game to
                	  // game.
                	  if (stoneCount < randomStoneLimit) {
                              if (board[i][j] == myColor) {
                         	  evalScore += Math.round(random.nextFloat() * randomRange);  
                              } else if (board[i][j] == oppColor) {
                         	  evalScore -= Math.round(random.nextFloat() * randomRange);  
                              }
                         } else if (board[i][j] == myColor) {
                            evalScore += cSquareWeight;
                         } else if (board[i][j] == oppColor) {
                             evalScore -= cSquareWeight;
                         }
                     } else if ((i == 1 && j == 5) || (i == 2 && j == 6)) {
                         if (stoneCount < randomStoneLimit) {
                             if (board[i][j] == myColor) {
                     	         evalScore += Math.round(random.nextFloat() * randomRange);  
                             } else if (board[i][j] == oppColor) {
                     	         evalScore -= Math.round(random.nextFloat() * randomRange);  
                             }
                         } else if (board[i][j] == myColor) {
                             evalScore += cSquareWeight;
                         } else if (board[i][j] == oppColor) {
                             evalScore -= cSquareWeight;
                         }
                     } else if ((i == 5 && j == 1) || (i == 6 && j == 2)) {
                         if (stoneCount < randomStoneLimit) {
                             if (board[i][j] == myColor) {
                     	         evalScore += Math.round(random.nextFloat() * randomRange);  
                             } else if (board[i][j] == oppColor) {
                     	         evalScore -= Math.round(random.nextFloat() * randomRange);  
                             }
                         } else if (board[i][j] == myColor) {
                             evalScore += cSquareWeight;
                         } else if (board[i][j] == oppColor) {
                             evalScore -= cSquareWeight;
                         }
                     } else if ((i == 5 && j == 6) || (i == 6 && j == 5)) {
                         if (stoneCount < randomStoneLimit) {
                             if (board[i][j] == myColor) {
                     	         evalScore += Math.round(random.nextFloat() * randomRange);  
                             } else if (board[i][j] == oppColor) {
                     	         evalScore -= Math.round(random.nextFloat() * randomRange);  
                             }
                         } else if (board[i][j] == myColor) {
                             evalScore += cSquareWeight;
                         } else if (board[i][j] == oppColor) {
                             evalScore -= cSquareWeight;
                         }
                     // Ｘ打ち
                     } else if ((i == 2 && j == 2) || (i == 2 && j == 5)
                	        || (i == 5 && j == 2) || (i == 5 && j == 5)) {
                    	 if (board[i][j] == myColor) {
                	        evalScore += xSquareWeight;
                	     } else if (board[i][j] == oppColor) {
                	        evalScore -= xSquareWeight;
                	     } 
        	    // 外周Ｃ打ち以外の外周（勾配一定打ち）
                     } else if (i == 1 || i == 6 || j == 1 || j == 6) {
        		 if (stoneCount < randomStoneLimit) {
                             if (board[i][j] == myColor) {
                         	 evalScore += Math.round(random.nextFloat() * randomRange);  
                             } else if (board[i][j] == oppColor) {
                         	 evalScore -= Math.round(random.nextFloat() * randomRange);  
                             }
                         } else if (board[i][j] == myColor) {
                             evalScore += outerWeight;
                         } else if (board[i][j] == oppColor) {
                             evalScore -= outerWeight;
                         }
                     // 内周（勾配一定打ち）
                     } else {
                         if (stoneCount < randomStoneLimit) {
                             if (board[i][j] == myColor) {
                     	         evalScore += Math.round(random.nextFloat() * randomRange);  
                             } else if (board[i][j] == oppColor) {
                     	         evalScore -= Math.round(random.nextFloat() * randomRange);  
                             }
                         } else if (board[i][j] == myColor) {
                             evalScore += innerWeight;
                         } else if (board[i][j] == oppColor) {
                             evalScore -= innerWeight;
                         }
                     }
                 }
             }
        } else {
            // Near the end, the score is just the stone difference.
            for (int i = 1; i < 7; i++) {
                for (int j = 1; j < 7; j++) {
                    if (board[i][j] == myColor) {
                        evalScore += lateStoneWeight;  
                    } else if (board[i][j] == oppColor) {
        	        evalScore -= lateStoneWeight;
        	    } 
                }
            }
        }
    }

    /**
     * For each legal computer move, plays it on board, then tries every opponent reply, scores
     * each by evaluate and keeps the lowest; a move with no reply is scored by evaluate directly.
     * The highest-scoring move is then played for real. Score 500 marks an illegal cell and 499 a
     * legal move not yet scored. With no legal move, ii and jj stay 0 and the board is unchanged,
     * which is a pass.
     */
    private void moveLevel1() {
    	// ０手先読み
    	int[][] tempboard1 = new int[7][7];
    	int[][] tempboard2 = new int[7][7];
    	int[][] score = new int[7][7];

    	// scoreをリセットしておく。最悪を５００とし、打つことのできる手については四九九とする
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			tempboard1[i][j] = board[i][j];
    			score[i][j] = 500;
    		}
    	}
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			// Restored on every cell because the previous trial changed board.
    			for (int k = 1; k < 7; k++) {     // 盤面を一旦tempboardに戻す
    				for (int l = 1; l < 7; l++) {
    					board[k][l] = tempboard1[k][l];
    				}
    			}
    			countFlips(i, j, myColor);    // 石を置くことができるか
    			if (flipCount > 0) {
    				flipDiscs(i, j, myColor);         // 裏返す
    				for (int k = 1; k < 7; k++) {     // 打った後の盤面を保存
    					for (int l = 1; l < 7; l++) {
    						tempboard2[k][l] = board[k][l];
    					}
    				}
    				score[i][j] = 499;    // 今自分が打つことができる手を四九九とする
    				for (int k = 1; k < 7; k++) {
    					for (int l = 1; l < 7; l++) {
    						// 打った後の盤面を復帰させる
    						for (int m = 1; m < 7; m++) {
    							for (int m1 = 1; m1 < 7; m1++) {
    								board[m][m1] = tempboard2[m][m1];
    							}
    						}
    						// 相手が返すことができるか調べる
    						countFlips(k, l, oppColor);
    						if (flipCount > 0) {
    							// 返す
    							flipDiscs(k, l, oppColor);
    							// 静的評価を行う
    							evaluate();
    							// (i, j)の最悪値がevalScoreより大きかったらとり直す
    							// （相手は最適手をとってくるものとする）
    							if (score[i][j] > evalScore) {
    								score[i][j] = evalScore;
    							}
    						}
    					}
    				}
    				// 499 can remain only when no reply was legal, because evaluate never returns
    				// 499.
    				if (score[i][j] == 499) {
    					// 打った後の盤面で相手が打てる手がなかったら、静的評価を行う
    					evaluate();
    					score[i][j] = evalScore;
    				}
    			}
    		}
    	}
    	// 自分の打つことのできる手の中でスコアが最高の場所を見つける
    	int maxScore = -500;   // スコアの最高値
    	int ii = 0;       // x座標
    	int jj = 0;       // y座標
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			if (score[i][j] < 500 && score[i][j] > maxScore) {
    				maxScore = score[i][j];
    				ii = i;
    				jj = j;
    			}
    		}
    	}
    	// 盤面を復元する
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			board[i][j] = tempboard1[i][j];
    		}
    	}
        // ii, jjに石を打つ
    	// ii, jjが(0, 0)、即ちパスの場合は何もしない
    	if (ii != 0 || jj != 0) {
            flipDiscs(ii, jj, myColor);
    	}
    	mustPass = false;
    }

    /**
     * Same structure as moveLevel1, but each reply is scored by searchLevel2, which adds one more
     * computer move and opponent reply before evaluating.
     */
    private void moveLevel2() {
    	// ２手先読み
    	int[][] tempboard1 = new int[7][7];
    	int[][] tempboard2 = new int[7][7];
    	int[][] score = new int[7][7];

    	// scoreをリセットしておく。最悪を５００とし、打つことのできる手については四九九とする
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			tempboard1[i][j] = board[i][j];
    			score[i][j] = 500;
    		}
    	}
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			for (int k = 1; k < 7; k++) {  // 盤面を一旦tempboardに戻す
    				for (int l = 1; l < 7; l++) {
    					board[k][l] = tempboard1[k][l];
    				}
    			}
    			countFlips(i, j, myColor);    // 石を置くことができるか
    			if (flipCount > 0) {
    				flipDiscs(i, j, myColor);        // 裏返す
    				for (int k = 1; k < 7; k++) {    // 打った後の盤面を保存
    					for (int l = 1; l < 7; l++) {
    						tempboard2[k][l] = board[k][l];
    					}
    				}
    				score[i][j] = 499;   // 今自分が打つことができる手を四九九とする
    				for (int k = 1; k < 7; k++) {
    					for (int l = 1; l < 7; l++) {
    						// 打った後の盤面を復帰させる
    						for (int m = 1; m < 7; m++) {
    							for (int m1 = 1; m1 < 7; m1++) {
    								board[m][m1] = tempboard2[m][m1];
    							}
    						}
    						// 相手が返すことができるか調べる
    						countFlips(k, l, oppColor);
    						if (flipCount > 0) {
    							// 返す
    							flipDiscs(k, l, oppColor);
    							// レベル２の得点を得る
    							searchLevel2();
    							// (i, j)の最悪値がlevel2Scoreより大きかったらとり直す
    							// （相手は最適手をとってくるものとする）
    							if (score[i][j] > level2Score) {
    								score[i][j] = level2Score;
    							}
    						}
    					}
    				}
    				if (score[i][j] == 499) {
    					// 打った後の盤面で相手が打てる手がなかったら、レベル２の得点を得る
    					searchLevel2();
    					score[i][j] = level2Score;
    				}
    			}
    		}
    	}
    	// 自分の打つことのできる手の中でスコアが最高の場所を見つける
    	int maxScore = -600;   // スコアの最高値
    	int ii = 0;       // x座標
    	int jj = 0;       // y座標
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			if (score[i][j] < 500 && score[i][j] > maxScore) {
    				maxScore = score[i][j];
    				ii = i;
    				jj = j;
    			}
    		}
    	}
    	// 盤面を復元する
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			board[i][j] = tempboard1[i][j];
    		}
    	}
        // ii, jjに石を打つ
    	// ii, jjが(0, 0)、即ちパスの場合は何もしない
    	if (ii != 0 || jj != 0) {
            flipDiscs(ii, jj, myColor);
    	}
    	mustPass = false;
    }

    /**
     * Same structure again, but each reply is scored by searchLevel3, which itself ends in
     * searchLevel2, so the search looks one computer move and reply deeper than level 2.
     */
    private void moveLevel3() {
    	// ３手先読み
    	int[][] tempboard1 = new int[7][7];
    	int[][] tempboard2 = new int[7][7];
    	int[][] score = new int[7][7];

    	// scoreをリセットしておく。最悪を５００とし、打つことのできる手については四九九とする
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			tempboard1[i][j] = board[i][j];
    			score[i][j] = 500;
    		}
    	}
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			for (int k = 1; k < 7; k++) {  // 盤面を一旦tempboardに戻す
    				for (int l = 1; l < 7; l++) {
    					board[k][l] = tempboard1[k][l];
    				}
    			}
    			countFlips(i, j, myColor);    // 石を置くことができるか
    			if (flipCount > 0) {
    				flipDiscs(i, j, myColor);        // 裏返す
    				for (int k = 1; k < 7; k++) {    // 打った後の盤面を保存
    					for (int l = 1; l < 7; l++) {
    						tempboard2[k][l] = board[k][l];
    					}
    				}
    				score[i][j] = 499;   // 今自分が打つことができる手を四九九とする
    				for (int k = 1; k < 7; k++) {
    					for (int l = 1; l < 7; l++) {
    						// 打った後の盤面を復帰させる
    						for (int m = 1; m < 7; m++) {
    							for (int m1 = 1; m1 < 7; m1++) {
    								board[m][m1] = tempboard2[m][m1];
    							}
    						}
    						// 相手が返すことができるか調べる
    						countFlips(k, l, oppColor);
    						if (flipCount > 0) {
    							// 返す
    							flipDiscs(k, l, oppColor);
    							// レベル３の得点を得る
    							searchLevel3();
    							// (i, j)の最悪値がlevel3Scoreより大きかったらとり直す
    							// （相手は最適手をとってくるものとする）
    							if (score[i][j] > level3Score) {
    								score[i][j] = level3Score;
    							}
    						}
    					}
    				}
    				if (score[i][j] == 499) {
    					// 打った後の盤面で相手が打てる手がなかったら、レベル３の得点を得る
    					searchLevel3();
    					score[i][j] = level3Score;
    				}
    			}
    		}
    	}
    	// 自分の打つことのできる手の中でスコアが最高の場所を見つける
    	int maxScore = -700;   // スコアの最高値
    	int ii = 0;       // x座標
    	int jj = 0;       // y座標
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			if (score[i][j] < 500 && score[i][j] > maxScore) {
    				maxScore = score[i][j];
    				ii = i;
    				jj = j;
    			}
    		}
    	}
    	// 盤面を復元する
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			board[i][j] = tempboard1[i][j];
    		}
    	}
        // ii, jjに石を打つ
    	// ii, jjが(0, 0)、即ちパスの場合は何もしない
    	if (ii != 0 || jj != 0) {
            flipDiscs(ii, jj, myColor);
    	}
    	mustPass = false;
    }
    
    /**
     * Scores the current board for the computer to move: the best computer move, assuming the
     * opponent then plays the reply that evaluate rates lowest; the result goes to level2Score. It
     * leaves trial stones on board, so callers restore the board after calling it. If the computer
     * has no move, the score is the opponent's best direct reply, and if neither side can move it
     * is evaluate of the board.
     */
    private void searchLevel2() {
    	// searchLevel2はlevel2Scoreをセットする
    	int[][] tempboard1 = new int[7][7];
    	int[][] tempboard2 = new int[7][7];
    	int[][] score = new int[7][7];

    	// scoreをリセットしておく。最悪を５００とし、打つことのできる手については四九九とする
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			tempboard1[i][j] = board[i][j];
    			score[i][j] = 500;
    		}
    	}
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			for (int k = 1; k < 7; k++) {  // 盤面を一旦tempboardに戻す
    				for (int l = 1; l < 7; l++) {
    					board[k][l] = tempboard1[k][l];
    				}
    			}
    			countFlips(i, j, myColor);    // 石を置くことができるか
    			if (flipCount > 0) {
    				flipDiscs(i, j, myColor);        // 裏返す
    				for (int k = 1; k < 7; k++) {    // 打った後の盤面を保存
    					for (int l = 1; l < 7; l++) {
    						tempboard2[k][l] = board[k][l];
    					}
    				}
    				score[i][j] = 499;   // 今自分が打つことができる手を四九九とする
    				for (int k = 1; k < 7; k++) {
    					for (int l = 1; l < 7; l++) {
    						// 打った後の盤面を復帰させる
    						for (int m = 1; m < 7; m++) {
    							for (int m1 = 1; m1 < 7; m1++) {
    								board[m][m1] = tempboard2[m][m1];
    							}
    						}
    						// 相手が返すことができるか調べる
    						countFlips(k, l, oppColor);
    						if (flipCount > 0) {
    							// 返す
    							flipDiscs(k, l, oppColor);
    							// 静的評価を行う
    							evaluate();
    							// (i, j)の最悪値がevalScoreより大きかったらとり直す
    							// （相手は最適手をとってくるものとする）
    							if (score[i][j] > evalScore) {
    								score[i][j] = evalScore;
    							}
    						}
    					}
    				}
    				if (score[i][j] == 499) {
    					// 打った後の盤面で相手が打てる手がなかったら、静的評価を行う
    					evaluate();
    					score[i][j] = evalScore;
    				}
    			}
    		}
    	}
     	// 自分の打つことのできる手の中でスコアが最高の場所を見つける
    	int maxScore = -500;   // スコアの最高値
    	int ii = 0;       // x座標
    	int jj = 0;       // y座標
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			if (score[i][j] < 500 && score[i][j] > maxScore) {
    				maxScore = score[i][j];
    				ii = i;
    				jj = j;
    			}
    		}
    	}
    	// When no move was legal, maxScore is still −500 here, and it is replaced below.
    	level2Score = maxScore;   // レベル２の得点を保存する
    	     
    	// 自分が打つことのできる手が存在するかどうかを調べる
    	if (ii == 0 && jj == 0) {
    		// 自分がパスの場合
    		level2Score = 499;  // レベル２の得点を四九九にしておく
    		// 今の盤面を保存しておく
    		for (int i = 1; i < 7; i++) {
    			for (int j = 1; j < 7; j++) {
    				// At this point board equals tempboard1, because no trial move changed it.
    				tempboard2[i][j] = board[i][j];
    			}
    		}
    		// 相手が打つことのできる場所を探す
    		for (int i = 1; i < 7; i++) {
    			for (int j = 1; j < 7; j++) {
    				// 今の盤面を復元しておく
    				for (int k = 1; k < 7; k++) {
    					for (int l = 1; l < 7; l++) {
    						board[k][l] = tempboard2[k][l];
    					}
    				}
    				// 相手が石を置くことができるか調べる
    				countFlips(i, j, oppColor);
    				if (flipCount > 0) {
    					// 返す
                            flipDiscs(i, j, oppColor);
    					// 静的評価を行う
    					evaluate();
    					// 現在のlevel2Scoreより小さければlevel2Scoreを置き換える
    					// （相手は最適手をとってくるものとする）
    					if (level2Score > evalScore) {
    						level2Score = evalScore;
    					}
    				}
    			}
    		}
    		if (level2Score == 499) {
    			// 相手も打つ場所がなかったら
    			// 静的評価を行う
    			evaluate();
    			level2Score = evalScore;
    		}
    	}
    }
    
    /**
     * Same as searchLevel2 one level deeper, with searchLevel2 as the leaf score; the result goes
     * to level3Score. searchLevel2 overwrites both level2Score and board, so each call is read at
     * once and board is restored before the next trial.
     */
    private void searchLevel3() {
        // searchLevel3はlevel3Scoreをセットする
    	int[][] tempboard1 = new int[7][7];
    	int[][] tempboard2 = new int[7][7];
    	int[][] score = new int[7][7];

    	// scoreをリセットしておく。最悪を５００とし、打つことのできる手については四九九とする
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			tempboard1[i][j] = board[i][j];
    			score[i][j] = 500;
    		}
    	}
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			for (int k = 1; k < 7; k++) {  // 盤面を一旦tempboardに戻す
    				for (int l = 1; l < 7; l++) {
    					board[k][l] = tempboard1[k][l];
    				}
    			}
    			countFlips(i, j, myColor);    // 石を置くことができるか
    			if (flipCount > 0) {
    				flipDiscs(i, j, myColor);        // 裏返す
    				for (int k = 1; k < 7; k++) {    // 打った後の盤面を保存
    					for (int l = 1; l < 7; l++) {
    						tempboard2[k][l] = board[k][l];
    					}
    				}
    				score[i][j] = 499;   // 今自分が打つことができる手を四九九とする
    				for (int k = 1; k < 7; k++) {
    					for (int l = 1; l < 7; l++) {
    						// 打った後の盤面を復帰させる
    						for (int m = 1; m < 7; m++) {
    							for (int m1 = 1; m1 < 7; m1++) {
    								board[m][m1] = tempboard2[m][m1];
    							}
    						}
    						// 相手が返すことができるか調べる
    						countFlips(k, l, oppColor);
    						if (flipCount > 0) {
    							// 返す
    							flipDiscs(k, l, oppColor);
    							// レベル２の得点を得る
    							searchLevel2();
    							// (i, j)の最悪値がlevel2Scoreより大きかったらとり直す
    							// （相手は最適手をとってくるものとする）
    							if (score[i][j] > level2Score) {
    								score[i][j] = level2Score;
    							}
    						}
    					}
    				}
    				if (score[i][j] == 499) {
    					// 打った後の盤面で相手が打てる手がなかったら、レベル２の得点を得る
    					searchLevel2();
    					score[i][j] = level2Score;
    				}
    			}
    		}
    	}
     	// 自分の打つことのできる手の中でスコアが最高の場所を見つける
    	int maxScore = -600;   // スコアの最高値
    	int ii = 0;       // x座標
    	int jj = 0;       // y座標
    	for (int i = 1; i < 7; i++) {
    		for (int j = 1; j < 7; j++) {
    			if (score[i][j] < 500 && score[i][j] > maxScore) {
    				maxScore = score[i][j];
    				ii = i;
    				jj = j;
    			}
    		}
    	}
    	level3Score = maxScore;   // レベル３の得点を保存する
    	     
    	// 自分が打つことのできる手が存在するかどうかを調べる
    	if (ii == 0 && jj == 0) {
    		// 自分がパスの場合
    		level3Score = 499;  // レベル３の得点を四九九にしておく
    		// 今の盤面を保存しておく
    		for (int i = 1; i < 7; i++) {
    			for (int j = 1; j < 7; j++) {
    				tempboard2[i][j] = board[i][j];
    			}
    		}
    		// 相手が打つことのできる場所を探す
    		for (int i = 1; i < 7; i++) {
    			for (int j = 1; j < 7; j++) {
    				// 今の盤面を復元しておく
    				for (int k = 1; k < 7; k++) {
    					for (int l = 1; l < 7; l++) {
    						board[k][l] = tempboard2[k][l];
    					}
    				}
    				// 相手が石を置くことができるか調べる
    				countFlips(i, j, oppColor);
    				if (flipCount > 0) {
    					// 返す
    					flipDiscs(i, j, oppColor);
    					// レベル２の得点を得る
    					searchLevel2();
    					// 現在のlevel3Scoreより小さければlevel3Scoreを置き換える
    					// （相手は最適手をとってくるものとする）
    					if (level3Score > level2Score) {
    						level3Score = level2Score;
    					}
    				}
    			}
    		}
    		if (level3Score == 499) {
    			// 相手も打つ場所がなかったら
    			// レベル２の得点を得る
    			searchLevel2();
    			level3Score = level2Score;
    		}
    	}
    }
    
    // ゲームの状態を表す変数の設定
    private void updateState() {
        gameOver = false;
        blackCount = 0;
        whiteCount = 0;
        int totalCount = 0;
        for (int i = 1; i < 7; i++) {
           	for (int j = 1; j < 7; j ++) {
                if (board[i][j] == 1) {
                	totalCount++;
                	blackCount++;
                } else if (board[i][j] == 2) {
                	totalCount++;
                	whiteCount++;
                }
            }
        }
        if (totalCount == 36 || blackCount == 0 || whiteCount == 0) {
           	gameOver = true;
           	return;
        }
        // Reached only when the board has space and both colours remain.
        if (hasNoMoves(1) && hasNoMoves(2)) {
           	gameOver = true;
           	return;
        }
    }
    
    // ゲームをリセットする
    private void resetGame() {
        started = false;
    	for (int i = 0; i < 7; i++) {
    		for (int j = 0; j < 7; j++) {
    			board[i][j] = 0;
    		}
    	}
        board[3][3] = 2;
        board[4][4] = 2;
        board[3][4] = 1;
        board[4][3] = 1;
        // Copied so the opening position is drawn at once.
        snapshotBoard();
        blackCount = 2;
        whiteCount = 2;
        gameOver = false;
        turn = 1;
        message = getResources().getString(R.string.msg_bturn);
        resultSaved = false;
    }
    
    /**
     * Returns 0 on equal counts; drawBoard uses it to pick the result message and which count to
     * increase.
     */
    private int winner() {  // 勝者（1なら黒、2なら白）を返す
        int bScore = 0;
        int wScore = 0;
        for (int i = 1; i < 7; i++) {
           	for (int j = 1; j < 7; j ++) {
                if (board[i][j] == 1) {
                	bScore++;
                } else if (board[i][j] == 2) {
                	wScore++;
                }
            }
        }
        if (bScore > wScore) {
        	return 1;
        } else if (bScore < wScore) {
        	return 2;
        } else {
        	return 0;
        }
    }
    
    // タッチされた場合の処理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // Adding half a cell moves the board's left edge from cellSize/2 to cellSize, matching
            // the vertical offset after subtracting boardTop; the checks below then accept only
            // the six cells.
            int x = (int) event.getX() + cellSize / 2;
            int y = (int) event.getY() - boardTop;
            // 盤面以外は処理しない
            if (x <= cellSize || x >= cellSize*6+cellSize-1) return false;
            if (y <= cellSize || y >= cellSize*6+cellSize-1) return false;
            // 未だゲームが始まっていなければ始める
            if (started == false) {
                started = true;
                return true;
            }
            // A tap after game over resets to the unstarted state, so the following tap starts a
            // new game.
            if (gameOver) {
                resetGame();  // ゲームの状態をリセット
                return true;
            }
            // タッチされた座標を盤面の座標に変換する
            x = (x - cellSize) / cellSize + 1;
            y = (y - cellSize) / cellSize + 1;
            if (turn == 1) {
                // Taps during the computer's turn are ignored.
                if (player != 1) return true;
                // 置けない場所で、パスも必須でなければ何もせずリターン
                countFlips(x, y, 1);
                // When a pass is required, any cell with no flips reaches flipDiscs, which then
                // changes nothing, so the tap just passes the turn.
                if (flipCount <= 0 && !mustPass) return true;
                // 石を置いて裏返す（パスの場合は盤面は変わらない）
                flipDiscs(x, y, 1);
                // 盤面をコピー
                snapshotBoard();
                // 現在の状況を設定
                updateState();
                if (gameOver) {
                    message = "";
                    return true;
                }
                // 白のターンに移行
                mustPass = false;
                message = getResources().getString(R.string.msg_wturn);
                turn = 2;
            } else {
                if (player != 2) return true;
                // 置けない場所で、パスも必須でなければ何もせずリターン
                countFlips(x, y, 2);
                if (flipCount <= 0 && !mustPass) return true;
                // 石を置いて裏返す（パスの場合は盤面は変わらない）
                flipDiscs(x, y, 2);
                // 盤面をコピー
                snapshotBoard();
                // 現在の状況を設定
                updateState();
                if (gameOver) {
                    message = "";
                    return true;
                }
                // 黒のターンに移行
                mustPass = false;
                message = getResources().getString(R.string.msg_bturn);
                turn = 1;
            }
        	// Drawn immediately on the UI thread instead of waiting for the worker's next frame.
        	drawBoard();    // タッチされて石の配置が変化するので、画面を再表示する
        }
        return true;
    }

    @Override
    public void run() {
        // The first frame is timed from here, so sleepFrame has a valid reference.
        lastFrameTime = SystemClock.uptimeMillis();
        try {
            // Clearing or replacing thread in surfaceDestroyed or surfaceCreated ends the loop after
            // the current pass. Any exception also ends the thread.
            while (thread == Thread.currentThread()) {
                // The computer moves before drawing, so its move is shown in the same frame.
                playTurn();       // コンピュータが石を打つ
                drawBoard();      // 画面の再表示
                sleepFrame(200);  // フレームタイムの調整
            }
        }
        catch (Exception e){}   // 例外が発生したらスレッドを終了する
    }
    
    // レベル設定
    public void setLevel(int level) {
        // Read on the computer's next move and when the next result is recorded.
        this.level = level;
    }

    // 自分が先手（1）か後手（2）かの設定
    public void setPlayer(int player) {
        // playTurn and onTouchEvent read player directly, but myColor and oppColor are derived
        // from it only in initValues, so it has to be set before the surface is created.
        this.player = player;
    }
    
    /**
     * Size changes after creation do not update the layout values set in surfaceCreated.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int fmt, int w, int h) {   
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Every creation restarts: layout, arrays, stored results and the opening position are
        // rebuilt before the worker starts.
        holder.setFixedSize(getWidth(), getHeight());
        this.width = getWidth();
        this.height = getHeight();

        // ボード上の行の高さ
        boardTop = scaleY(28);
        // セルのサイズ
        cellSize = width / 7;

        // その他必要な値の初期化
        initValues();
        // ゲームの初期化
        resetGame();
        // スレッド開始
        thread = new Thread(this);
        thread.start();
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Returns without waiting for the worker to finish its current pass.
        thread = null;
    }
}
