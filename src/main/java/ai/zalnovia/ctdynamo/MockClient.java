package ai.zalnovia.ctdynamo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import software.amazon.awssdk.services.dynamodb.DynamoDbClient;
import software.amazon.awssdk.services.dynamodb.model.AttributeValue;

/**
 * An in-memory {@link DynamoDbClient} for {@link MockUtil}: it holds a table's items and makes
 * no network calls.
 */
class MockClient implements DynamoDbClient {
  private final DynamoTable<?, ?, ?> table;
  final Store store = new Store();

  MockClient(DynamoTable<?, ?, ?> table, List<Map<String, AttributeValue>> items) {
    this.table = table;
    if (items != null) {
      // An item with the key of an earlier one replaces it, as a put does in DynamoDB.
      items.forEach(item -> store.put(toKey(item), item));
    }
  }

  /**
   * Returns the key attributes of the item: its hash key and, if the table has one, its range
   * key.
   */
  Map<String, AttributeValue> toKey(Map<String, AttributeValue> item) {
    Map<String, AttributeValue> key = new HashMap<>();
    key.put(table.hashKeyName, item.get(table.hashKeyName));
    if (table.rangeKeyName != null) {
      key.put(table.rangeKeyName, item.get(table.rangeKeyName));
    }
    return key;
  }

  @Override
  public String serviceName() {
    return SERVICE_NAME;
  }

  @Override
  public void close() {
  }

  /** The stored items by their key, in the order they were first put. */
  static class Store
      extends LinkedHashMap<Map<String, AttributeValue>, Map<String, AttributeValue>> {
    Stream<Map<String, AttributeValue>> getItems() {
      return values().stream();
    }
  }
}
