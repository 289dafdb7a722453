package org.fenrenex.android.report;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.fenrenex.game.lifecycle.LifecycleAdapter;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.runner.GameRunner;

/**
 * The recorded states of the current match: a serialized copy of the model after each move.
 */
public class StateLog {

  private final List<byte[]> states = new ArrayList<>();

  public StateLog(final GameRunner runner) {
    runner.subscribeLifecycleListener(new LifecycleAdapter() {
      @Override
      protected void matchStarted() {
        states.clear();
      }

      @Override
      protected void moveEnded() {
        states.add(serialize(runner.getModel()));
      }
    });
  }

  /** The number of recorded states. */
  public int getCount() {
    return states.size();
  }

  /** A fresh copy of the state recorded after move index of the match. */
  public GameModel<?, ?, ?> getState(int index) {
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(states.get(index)))) {
      return (GameModel<?, ?, ?>) in.readObject();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  private static byte[] serialize(GameModel<?, ?, ?> model) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(model);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return bytes.toByteArray();
  }
}
