package org.fenrenex.games.card.indianrummy;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Face;
import org.fenrenex.card.Suit;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.table.TableModel;
import org.fenrenex.util.RandomGenerator;

/**
 * Builds cards from short names such as "TH" (ten of hearts) or "JK" (a joker).
 */
public final class TestCards {

  private static final String FACES = "23456789TJQKA";

  private static final String SUITS = "SHCD";

  private TestCards() {
  }

  public static Card card(String name) {
    if (name.equals("JK")) {
      return Card.newJoker();
    }
    return new Card(Face.values()[FACES.indexOf(name.charAt(0))],
        Suit.values()[SUITS.indexOf(name.charAt(1))]);
  }

  public static Cards cards(String names) {
    Cards cards = new Cards();
    for (String name : names.trim().split("\\s+")) {
      cards.add(card(name));
    }
    return cards;
  }

  /**
   * A game as the factory makes it, its match and first game started; seat 0 is human and the others
   * robots.
   */
  public static IndianRummyGame startedGame() {
    IndianRummyOptions options = new IndianRummyOptions();
    options.setVariant(IndianRummyVariant.MEDIUM);
    IndianRummyGameFactory factory = new IndianRummyGameFactory();
    IndianRummyModel model = factory.createModel(options);
    model.setGameOptions(options);
    model.setTableModel(new TableModel(new PlayerInfo[] { new PlayerInfo("me", false),
        new PlayerInfo("r1", true), new PlayerInfo("r2", true), new PlayerInfo("r3", true) }));
    model.getHiddenModel().setRandomGenerator(new RandomGenerator(7));
    IndianRummyGame game = factory.createGame(model);
    game.startMatch();
    game.startGame();
    return game;
  }
}
