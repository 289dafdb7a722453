/*
 * Runs a match on one device and sends every move through one queue. Moves from controllers,
 * robots or submitMove wait in pending, and processPending drains them; a re-entrancy flag keeps
 * this to one loop even when a listener submits a move from inside a callback. Each move passes
 * the rules, then the game, then the history and listeners, after which nextMove picks the next
 * seat or ends the game. The stage that endGame leaves in the model tells continueGame whether a
 * game or the whole match has ended.
 */
package org.fenrenex.game.runner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executor;

import org.fenrenex.event.Subscription;
import org.fenrenex.game.AbstractGame;
import org.fenrenex.game.GameFactory;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.config.GameConfig;
import org.fenrenex.game.controller.Controller;
import org.fenrenex.game.controller.client.ControllerContext;
import org.fenrenex.game.lifecycle.GameListener;
import org.fenrenex.game.lifecycle.LifecycleListener;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.model.GameModelImpl;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveFailed;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.ResultCalculator;
import org.fenrenex.game.robot.Robot;
import org.fenrenex.game.robot.RobotRegister;
import org.fenrenex.game.table.TableModel;
import org.fenrenex.game.viewer.Viewer;
import org.fenrenex.game.viewer.ViewerFactory;
import org.fenrenex.util.RandomGenerator;

/**
 * Plays a match on one device. Human seats get a controller from the config, robot seats the
 * config's default robot. Each move is checked by the game's rules and then applied to the game;
 * games and matches end as the game asks, and their results are calculated.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class GameRunner {

  private final GameFactory factory;

  private final GameModelImpl model;

  private final AbstractGame game;

  // One entry per player, indexed by seat; each holds either a robot or a human's viewer and
  // controller.
  private final Seat[] seats;

  private final Executor robotExecutor;

  private final Object listener;

  // Shared by the runner and every seat; each fire iterates over a copy, so listeners may
  // subscribe or cancel while an event is being fired.
  private final List<LifecycleListener> lifecycleListeners = new ArrayList<>();

  // The last list belongs to the game in progress: start clears the history and startGame appends
  // a fresh list.
  private final List<List<PlayerMove>> moveHistory = new ArrayList<>();

  private final Queue<PlayerMove> pending = new ArrayDeque<>();

  // True while processPending drains the queue, so a nested call only leaves its move queued for
  // the outer loop.
  private boolean processing;

  /** The seat whose move is awaited, or -1. */
  private int waitingSeat = -1;

  private ContestResult gameResult;

  private ContestResult matchResult;

  /**
   * @param humanViewerFactory builds the viewer of each seat whose player is not a robot
   * @param robotExecutor runs the robots' turns, e.g. after a delay; null asks them at once
   * @param listener the object that shows the game, handed on to those who ask for it
   */
  public GameRunner(GameConfig config, GameOptions options, PlayerInfo[] players,
      ViewerFactory<?> humanViewerFactory, Executor robotExecutor, Object listener) {
    this.robotExecutor = robotExecutor;
    this.listener = listener;
    // The model is cast to GameModelImpl for its setters; a factory returning another model type
    // makes this throw ClassCastException.
    factory = config.createGameFactory();
    model = (GameModelImpl) factory.createModel(options);
    model.setGameOptions(options);
    model.setTableModel(new TableModel(players));
    model.getHiddenModel().setRandomGenerator(new RandomGenerator());
    for (int seat = 0; seat < players.length; seat++) {
      model.getPrivateModel(seat).setRandomGenerator(new RandomGenerator());
    }
    game = factory.createGame(model);

    // Every robot seat is built by the same default robot factory, whatever robots the register
    // holds.
    RobotRegister register = config.createRobotRegister();
    ViewerFactory robotFactory = register.getFactory(register.getDefaultRobot());
    seats = new Seat[players.length];
    for (int seat = 0; seat < players.length; seat++) {
      seats[seat] = new Seat(seat);
    }
    for (int seat = 0; seat < players.length; seat++) {
      if (players[seat].isRobot()) {
        seats[seat].robot = (Robot) robotFactory.createViewer(model, seat, players[seat]);
      } else {
        seats[seat].viewer = ((ViewerFactory) humanViewerFactory).createViewer(model, seat,
            players[seat]);
        seats[seat].controller = config.createHumanControllerFactory().createController(seats[seat]);
      }
    }
  }

  public GameModel<?, ?, ?> getModel() {
    return model;
  }

  public Seat getSeat(int seat) {
    return seats[seat];
  }

  public Object getListener() {
    return listener;
  }

  /**
   * The moves of each game of the match, one list a game.
   */
  public List<List<PlayerMove>> getMoveHistory() {
    return moveHistory;
  }

  /**
   * The result of the last game that ended, or null.
   */
  public ContestResult getGameResult() {
    return gameResult;
  }

  /**
   * The result of the match once it has ended, else null.
   */
  public ContestResult getMatchResult() {
    return matchResult;
  }

  public Subscription subscribeLifecycleListener(final LifecycleListener lifecycleListener) {
    return subscribe(lifecycleListeners, lifecycleListener);
  }

  /**
   * Starts a new match with its first game.
   */
  public void start() {
    // A new match resets the history and both results, so getMatchResult stays null until this
    // match ends.
    moveHistory.clear();
    matchResult = null;
    gameResult = null;
    game.startMatch();
    model.getStageCounter().startMatch();
    model.setStage(Stage.MATCH);
    fireStageStarted(Stage.MATCH);
    startGame();
    processPending();
  }

  /**
   * After a game has ended: starts the next game, or a new match when the match has ended.
   */
  public void continueGame() {
    // endGame leaves the stage at MATCH after the last game and at GAME otherwise; during play the
    // stage is MOVE, so a call then does nothing.
    if (model.getStage() == Stage.MATCH) {
      start();
    } else if (model.getStage() == Stage.GAME) {
      startGame();
      processPending();
    }
  }

  public void submitMove(int seat, Move move) {
    // The move is queued without a result; execute decides whether it is this seat's turn.
    pending.add(new PlayerMove(seat, move, null));
    processPending();
  }

  /**
   * Asks the awaited seat again for its move.
   */
  public void resumePlay() {
    // Nothing is asked when no move is awaited, such as after dispose or once a game is over.
    if (waitingSeat >= 0) {
      askMove(waitingSeat);
      processPending();
    }
  }

  public void dispose() {
    // Clearing the awaited seat also makes robot tasks still waiting in the executor skip their
    // move.
    waitingSeat = -1;
    for (Seat seat : seats) {
      // A seat with a controller is human and disposes the controller; any other seat disposes its
      // robot.
      if (seat.controller != null) {
        seat.controller.dispose();
      } else {
        seat.robot.dispose();
      }
    }
  }

  private void startGame() {
    game.startGame();
    model.getStageCounter().startGame();
    model.setLastMove(null);
    moveHistory.add(new ArrayList<PlayerMove>());
    model.setStage(Stage.MOVE);
    fireStageStarted(Stage.GAME);
    nextMove();
  }

  private void nextMove() {
    // The end is checked before any seat is asked, so a game that is already over goes straight to
    // endGame.
    if (game.isGameEnded()) {
      endGame();
      return;
    }
    // The lowest-numbered seat that can move gets the turn; when no seat can move, nothing is
    // asked.
    for (int seat = 0; seat < seats.length; seat++) {
      if (model.canMove(seat)) {
        waitingSeat = seat;
        fireStageStarted(Stage.MOVE);
        askMove(seat);
        return;
      }
    }
  }

  private void askMove(final int seat) {
    final Seat player = seats[seat];
    // A human seat is told through its game listeners that it may move; the move comes back later
    // through submitMove.
    if (player.robot == null) {
      for (GameListener gameListener : new ArrayList<>(player.gameListeners)) {
        gameListener.moveAllowed();
      }
    } else if (robotExecutor == null) {
      // Without an executor the robot answers at once and its move is queued, to run in the
      // caller's processPending loop.
      pending.add(new PlayerMove(seat, player.robot.getMove(), null));
    } else {
      // The current game's list and its size are captured so the delayed task can tell whether any
      // move was made since.
      final List<PlayerMove> gameMoves = moveHistory.get(moveHistory.size() - 1);
      final int moveCount = gameMoves.size();
      robotExecutor.execute(new Runnable() {
        @Override
        public void run() {
          // Skipped when play has gone on or stopped meanwhile.
          if (waitingSeat == seat && gameMoves == moveHistory.get(moveHistory.size() - 1)
              && gameMoves.size() == moveCount) {
            submitMove(seat, player.robot.getMove());
          }
        }
      });
    }
  }

  private void processPending() {
    if (processing) {
      return;
    }
    processing = true;
    try {
      PlayerMove next;
      // Moves queued while one executes, such as the next robot's move, run in this same loop in
      // arrival order.
      while ((next = pending.poll()) != null) {
        execute(next.getSeat(), next.getMove());
      }
    } finally {
      processing = false;
    }
  }

  private void execute(int seat, Move move) {
    MoveResult result;
    // A move from a seat that is not awaited, or that the model says cannot move, fails without
    // reaching the rules or the game.
    if (seat != waitingSeat || !model.canMove(seat)) {
      result = new MoveFailed("not the turn of seat " + seat);
    } else {
      // The rules check the move first; only a move they accept is handed to the game to be
      // applied.
      result = move.handle(seat, game.getRules());
      if (result.isSuccessful()) {
        result = move.handle(seat, game);
      }
    }
    PlayerMove playerMove = new PlayerMove(seat, move, result);
    if (!result.isSuccessful()) {
      // Only the mover's listeners hear of a failed move, and the awaited seat is asked again so
      // that it can retry.
      fireMoveExecuted(seats[seat], playerMove);
      if (seat == waitingSeat) {
        askMove(seat);
      }
      return;
    }
    // The turn is cleared before listeners run, so isMoveAllowed is false for every seat during
    // moveExecuted.
    waitingSeat = -1;
    model.setLastMove(playerMove);
    moveHistory.get(moveHistory.size() - 1).add(playerMove);
    model.getStageCounter().countMove();
    // Moves are counted either way; the stage counter starts a new turn only when takeTurnEnded
    // returns true.
    if (game.takeTurnEnded()) {
      model.getStageCounter().startTurn();
    }
    fireStageEnded(Stage.MOVE);
    // Every seat, not just the mover, hears of a successful move before the next seat is asked.
    for (Seat each : seats) {
      fireMoveExecuted(each, playerMove);
    }
    nextMove();
  }

  private void endGame() {
    game.finishGame();
    // Each result is computed before its stage is set and announced, so stageEnded listeners can
    // already read it through the getters.
    gameResult = calculate(Stage.GAME);
    model.setStage(Stage.GAME);
    fireStageEnded(Stage.GAME);
    if (game.isMatchEnded()) {
      matchResult = calculate(Stage.MATCH);
      model.setStage(Stage.MATCH);
      fireStageEnded(Stage.MATCH);
    }
  }

  private ContestResult calculate(Stage stage) {
    ResultCalculator calculator = factory.createResultCalculator(stage);
    return calculator == null ? null : calculator.calculateResult(model);
  }

  private void fireStageStarted(Stage stage) {
    // Iterating over a copy lets a listener subscribe or cancel during the callback without a
    // ConcurrentModificationException.
    for (LifecycleListener each : new ArrayList<>(lifecycleListeners)) {
      each.stageStarted(stage);
    }
  }

  private void fireStageEnded(Stage stage) {
    for (LifecycleListener each : new ArrayList<>(lifecycleListeners)) {
      each.stageEnded(stage);
    }
  }

  private void fireMoveExecuted(Seat seat, PlayerMove playerMove) {
    for (GameListener each : new ArrayList<>(seat.gameListeners)) {
      each.moveExecuted(playerMove);
    }
  }

  // Cancelling removes one occurrence of the item, so a listener subscribed twice needs two
  // cancels.
  private static <T> Subscription subscribe(final List<T> list, final T item) {
    list.add(item);
    return new Subscription() {
      @Override
      public void cancel() {
        list.remove(item);
      }
    };
  }

  /**
   * A seat of the table: a robot, or a human's viewer and controller with the context they share.
   */
  public class Seat implements ControllerContext {

    private final int seat;

    private final List<GameListener> gameListeners = new ArrayList<>();

    private Robot robot;

    private Viewer viewer;

    private Controller controller;

    Seat(int seat) {
      this.seat = seat;
    }

    public Controller getController() {
      return controller;
    }

    public Robot getRobot() {
      return robot;
    }

    @Override
    public Viewer getViewer() {
      return viewer;
    }

    @Override
    public GameModel getModel() {
      return model;
    }

    @Override
    public int getSeat() {
      return seat;
    }

    @Override
    public Subscription subscribeGameListener(GameListener gameListener) {
      return subscribe(gameListeners, gameListener);
    }

    @Override
    public Subscription subscribeLifecycleListener(LifecycleListener lifecycleListener) {
      // Lifecycle listeners subscribed through a seat join the runner's shared list and hear every
      // stage change.
      return subscribe(lifecycleListeners, lifecycleListener);
    }

    @Override
    public boolean isMoveAllowed() {
      return waitingSeat == seat && model.getStage() == Stage.MOVE;
    }

    @Override
    public void submitMove(Move move) {
      GameRunner.this.submitMove(seat, move);
    }

    @Override
    public void resumePlay() {
      GameRunner.this.resumePlay();
    }

    @Override
    public void continueGame() {
      GameRunner.this.continueGame();
    }

    @Override
    public void dispose() {
      // Only this seat's game listeners are dropped; its lifecycle subscriptions stay in the
      // shared list.
      gameListeners.clear();
    }
  }
}
